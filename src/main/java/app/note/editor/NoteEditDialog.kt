package app.note.editor

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout

import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telberia.AppController
import com.telberia.R

import app.colorpicker.ColorPickerFragment
import app.colorpicker.SendEventDialog
import app.colorpicker.TagAddDialog
import app.notes.EventTracker

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class NoteEditDialog {

    /**
     * Opens the sheet fully expanded rather than at its peek height. The container's transparent
     * background leaves only the sheet content visible.
     */
    private object BottomSheetShowListener : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface?) {
            val dialog = dialog as BottomSheetDialog
            // design_bottom_sheet is the Material container id. The cast throws if that view is
            // missing or is not a FrameLayout.
            val bottomSheet = dialog.findViewById<View?>(R.id.design_bottom_sheet) as FrameLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

    }

    // Shared click listener; action selects which button of the dialog is handled
    private class ClickHandler(private val action: Int, private val owner: Any) : View.OnClickListener {
        /**
         * Action codes: 0 saves, 1 toggles edit mode, 2 opens the color picker, 3 opens the edit
         * dialog with an empty string, 4 opens TagAddDialog. Any other value does nothing.
         */
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    val userData = AppController.getUserData()

                    // "kk" is the 1-24 hour field, so a time just after midnight formats its hour
                    // as 24, not 00. Locale.US keeps the digits ASCII on any device locale.
                    val sdf = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US)
                    val modified = sdf.format(Date())

                    // An empty description saves nothing and goes to G0 instead.
                    if ((owner as NoteEditDialog).descriptionEditView.editText!!.text.isNotEmpty()) {
                        val dataDict: Bundle = bundleOf(
                            Pair("note_id", owner.noteId),
                            Pair(
                                "note",
                                owner.descriptionEditView.editText!!.text.toString()
                            ),
                            Pair("uid", userData?.uid),
                            Pair("type", owner.listType.editText!!.text.toString()),
                            Pair("modified", modified),
                            Pair("pin", false),
                            Pair("status", "ongoing"),
                            Pair("color_name", owner.colorName),
                            Pair("color_hex", owner.selectedColor)
                        )

                        // Replaces the "ongoing" default already in the bundle when a status was
                        // chosen.
                        if (owner.selectedStatus.isNotEmpty()) {
                            dataDict.putString("status", owner.selectedStatus)
                        } else {
                            dataDict.putString("status", "ongoing")
                        }
                        // title
                        if (owner.titleEditView.editText!!.text.isNotEmpty()) {
                            dataDict.putString(
                                "title",
                                owner.titleEditView.editText!!.text.toString()
                            )
                        }
                        // The same bundle, now holding "friend_list", goes to SendEventDialog.
                        // updateNote runs whether or not there are friends.
                        if (owner.getFriendList().isNotEmpty()) {
                            dataDict.putStringArrayList("friend_list", owner.getFriendList())
                            val sendEventDialog =
                                SendEventDialog(
                                    dataDict
                                )
                            sendEventDialog.show(owner.requireActivity().supportFragmentManager, sendEventDialog.tag)
                        }
                        EventTracker().updateNote(dataDict, owner)
                    } else {
                        owner.G0()
                    }
                }

                1 -> {

                    (owner as NoteEditDialog).isEditMode = !(owner.isEditMode)
                    if ((owner.isEditMode)) {
                        // Only a color containing '#' reaches Color.parseColor, which throws on a
                        // string it cannot parse. Otherwise the theme's colorPrimary tints the
                        // button.
                        if (owner.selectedColor.isNotEmpty() && owner.selectedColor.contains("#")) {
                            owner.getSwitchBtn()
                                .setColorFilter(Color.parseColor("${owner.selectedColor}"))
                        } else {
                            val typedValue = TypedValue()
                            val theme = owner.requireContext().theme
                            theme.resolveAttribute(
                                R.attr.colorPrimary, typedValue, true
                            )
                            // The tint applies only when the attribute resolved to a literal color
                            // int. Any other type leaves the button's current filter unchanged.
                            if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                                owner.getSwitchBtn().setColorFilter(typedValue.data)
                            }
                        }
                        owner.saveButton.visibility = View.VISIBLE
                        owner.titleEditView.isFocusable = true
                        owner.descriptionEditView.isFocusable = true
                        // The list is copied before it is cleared. Iterating the list itself would
                        // find it empty, and every chip would be lost instead of recreated.
                        if (owner.getFriendList().isNotEmpty()) {
                            val friendCopy = ArrayList<String>()
                            friendCopy.addAll(owner.getFriendList())
                            owner.getFriendList().clear()
                            owner.getFriendChipGroup().removeAllViews()
                            for (friendCode in friendCopy) {
                                owner.addFriendChip(friendCode)
                            }
                        }
                        owner.tagView.isFocusable = true
                        owner.peopleAddView.isFocusable = true
                    } else {
                        val typedValue = TypedValue()
                        val theme = owner.requireContext().theme
                        theme.resolveAttribute(
                            R.attr.titleTextColor, typedValue, true
                        )
                        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                            owner.getSwitchBtn().setColorFilter(typedValue.data)
                        }
                        owner.saveButton.visibility = View.GONE
                        owner.titleEditView.isFocusable = false
                        owner.descriptionEditView.isFocusable = false
                        if (owner.getFriendList().isNotEmpty()) {
                            val friendCopy = ArrayList<String>()
                            friendCopy.addAll(owner.getFriendList())
                            owner.getFriendList().clear()
                            owner.getFriendChipGroup().removeAllViews()
                            for (friendCode in friendCopy) {
                                owner.addFriendChip(friendCode)
                            }
                        }
                        owner.tagView.isFocusable = false
                        owner.peopleAddView.isFocusable = false
                    }
                }

                2 -> {
                    val cardView = v as CardView
                    val colorPickerFragment = ColorPickerFragment(owner as NoteEditDialog)

                    colorPickerFragment.show(owner.v(), colorPickerFragment.tag)
                }

                3 -> {
                    (owner as NoteEditDialog).showEditDialog("")
                }
                4 -> {
                    val friendCodeDialog = TagAddDialog((owner as NoteEditDialog))
                    friendCodeDialog.show((owner).v(), friendCodeDialog.tag)
                }
            }
        }
    }

}
