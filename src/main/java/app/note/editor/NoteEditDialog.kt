/*
 * Shows a note in a bottom sheet and lets the user switch into edit mode, change the note's color,
 * status tag and friend list, and save it. onCreateView binds the views and creates friendList.
 * Arguments set through setNoteData are then read in onActivityCreated, so that order matters.
 * Five button codes route through one ClickHandler: save, toggle edit mode, open the color picker,
 * open the friend entry dialog, or open the tag picker. The sheet passes itself to the pickers and
 * to EventTracker. Its ErrorView, InfoView and ProgressView methods repaint it with a chosen color
 * or status, or refresh the notes list and close it. State shared by these paths lives in the
 * color, status, edit-mode and friend-list fields, and color and edit-mode changes rebuild the
 * friend chips.
 */
package app.note.editor

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import app.note.callback.ErrorView
import app.note.callback.InfoView
import app.note.callback.ProgressView
import app.viewmodel.NotesViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout
import com.telberia.R
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import androidx.core.os.bundleOf
import com.telberia.AppController
import app.colorpicker.ColorPickerFragment
import app.colorpicker.SendEventDialog
import app.colorpicker.TagAddDialog
import app.notes.EventTracker
import java.util.ArrayList
import java.util.Locale

class NoteEditDialog : BottomSheetDialogFragment(), ErrorView, InfoView, ProgressView {

    /**
     * Name of a color resource, looked up by getIdentifier in addFriendChip to tint chips; when it
     * is empty, chips keep their default background.
     */
    private var colorName = ""
    /**
     * Starts false and is flipped by the switch button; addFriendChip reads it to decide whether a
     * chip gets a close icon.
     */
    private var isEditMode = false
    /**
     * Empty unless the arguments carry note_id; it is sent unchanged as note_id on save.
     */
    private var noteId = ""
    /**
     * Hex string such as #RRGGBB; it is only used for painting when it contains '#', since
     * Color.parseColor throws IllegalArgumentException on text it cannot parse.
     */
    private var selectedColor = ""
    /**
     * Set only by updateTagView for a status that getStatusColor knows, and reset to empty by
     * clearFriends; while it is empty, the save path sends ongoing.
     */
    private var selectedStatus = ""

    private lateinit var frameView: FrameLayout
    private lateinit var colorCard: CardView
    private lateinit var dateText: TextView
    private lateinit var descriptionEditView: TextInputLayout
    /**
     * Assigned only inside showEditDialog, so reading it before that dialog has been shown throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editBox: TextInputLayout
    private lateinit var friendChipGroup: ChipGroup
    /**
     * Mirrors the chips in friendChipGroup one to one; it is created in onCreateView, so
     * addFriendChip must not run before that.
     */
    private lateinit var friendList: ArrayList<String>
    private lateinit var peopleAddView: LinearLayout
    private lateinit var reminderAddView: LinearLayout
    private lateinit var saveButton: CardView
    private lateinit var switchBtn: ImageView
    private lateinit var tagText: TextView
    private lateinit var tagView: CardView
    private lateinit var titleEditView: TextInputLayout
    private lateinit var listType: TextInputLayout

    /**
     * Expands the sheet fully when it is shown and makes the design_bottom_sheet frame
     * transparent.
     */
    private object BottomSheetShowListener : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface?) {
            val dialog = dialog as BottomSheetDialog
            val bottomSheet = dialog.findViewById<View?>(R.id.design_bottom_sheet) as FrameLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

    }

    // Shared click listener; action selects which button of the dialog is handled
    private class ClickHandler(private val action: Int, private val owner: NoteEditDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    val userData = AppController.Companion.getSessionData()

                    // "HH" counts hours 00 to 23, so a time just after midnight formats its hour
                    // as 00. Locale.US keeps the digits ASCII on any device locale.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    val modified = sdf.format(Date())

                    // An empty description saves nothing and closes the sheet instead.
                    if (owner.descriptionEditView.editText!!.text.isNotEmpty()) {
                        // Every note field goes into one Bundle. That Bundle is handed to
                        // SendEventDialog when friends are present and is always passed to
                        // EventTracker.updateNote. Status starts as ongoing here, and the lines
                        // below replace it.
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

                        // A status picked through the tag view wins over the default, for example
                        // inProgress replaces ongoing.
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
                        // The friend list is sent only when it has entries, and only then does the
                        // send-event dialog open alongside the save.
                        if (owner.friendList.isNotEmpty()) {
                            dataDict.putStringArrayList("friend_list", owner.friendList)
                            val sendEventDialog =
                                SendEventDialog(
                                    dataDict
                                )
                            sendEventDialog.show(owner.requireActivity().supportFragmentManager, sendEventDialog.tag)
                        }
                        // The sheet passes itself as the second argument, as the object that
                        // implements ErrorView, InfoView and ProgressView.
                        EventTracker().updateNote(dataDict, owner)
                    } else {
                        owner.dismiss()
                    }
                }

                1 -> {

                    // Each press flips the mode; the branches below then restyle the switch, show
                    // or hide the save button and set focusability to match.
                    owner.isEditMode = !(owner.isEditMode)
                    if ((owner.isEditMode)) {
                        // In edit mode the switch is tinted with the note color when that is a hex
                        // string. Otherwise it takes the theme's colorPrimary, but only if that
                        // attribute resolves to a color int; a reference or missing attribute
                        // leaves the tint unchanged.
                        if (owner.selectedColor.isNotEmpty() && owner.selectedColor.contains("#")) {
                            owner.switchBtn
                                .setColorFilter(Color.parseColor("${owner.selectedColor}"))
                        } else {
                            val typedValue = TypedValue()
                            val theme = owner.requireContext().theme
                            theme.resolveAttribute(
                                R.attr.colorPrimary, typedValue, true
                            )
                            if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                                owner.switchBtn.setColorFilter(typedValue.data)
                            }
                        }
                        owner.saveButton.visibility = View.VISIBLE
                        owner.titleEditView.isFocusable = true
                        owner.descriptionEditView.isFocusable = true
                        // The chips are rebuilt from a copy because addFriendChip skips any value
                        // already in friendList. Clearing first lets each friend be added again,
                        // now with a close icon since isEditMode is true.
                        if (owner.friendList.isNotEmpty()) {
                            val friendCopy = ArrayList<String>()
                            friendCopy.addAll(owner.friendList)
                            owner.friendList.clear()
                            owner.friendChipGroup.removeAllViews()
                            for (friend in friendCopy) {
                                owner.addFriendChip(friend)
                            }
                        }
                        owner.tagView.isFocusable = true
                        owner.peopleAddView.isFocusable = true
                    } else {
                        // Leaving edit mode tints the switch with titleTextColor instead, under
                        // the same color-int check.
                        val typedValue = TypedValue()
                        val theme = owner.requireContext().theme
                        theme.resolveAttribute(
                            R.attr.titleTextColor, typedValue, true
                        )
                        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                            owner.switchBtn.setColorFilter(typedValue.data)
                        }
                        owner.saveButton.visibility = View.GONE
                        owner.titleEditView.isFocusable = false
                        owner.descriptionEditView.isFocusable = false
                        // Same rebuild as above, so the close icons disappear now that isEditMode
                        // is false.
                        if (owner.friendList.isNotEmpty()) {
                            val friendCopy = ArrayList<String>()
                            friendCopy.addAll(owner.friendList)
                            owner.friendList.clear()
                            owner.friendChipGroup.removeAllViews()
                            for (friend in friendCopy) {
                                owner.addFriendChip(friend)
                            }
                        }
                        owner.tagView.isFocusable = false
                        owner.peopleAddView.isFocusable = false
                    }
                }

                2 -> {
                    val colorPickerFragment = ColorPickerFragment(owner)

                    colorPickerFragment.show(owner.parentFragmentManager, colorPickerFragment.tag)
                }

                3 -> {
                    // Opens the friend entry dialog with an empty text box.
                    owner.showEditDialog("")
                }
                4 -> {
                    val tagPicker = TagAddDialog(owner)
                    tagPicker.show(owner.parentFragmentManager, tagPicker.tag)
                }
            }
        }
    }

    /**
     * Opens a plain dialog with no title whose text box starts with the given text and the cursor
     * after its last character. setCancelable(false) means back presses and outside touches do not
     * close it.
     */
    fun showEditDialog(text: String) {
        val dialog = Dialog(requireContext()).apply {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            this.setCancelable(false)
            this.setContentView(R.layout.add_assign_to_view)
            editBox = this.findViewById(R.id.note_text_view)
            editBox.getEditText()!!.setText(text)
            editBox.getEditText()!!.setSelection(text.length)
            editBox.requestFocus()
            this.findViewById<CardView>(R.id.save_button).setOnClickListener(ChangeEmailClickListener(this@NoteEditDialog, this))
            this.show()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without arguments nothing is filled in, and the views keep their layout defaults.
        if (arguments != null) {
            // getString with a default returns that default when the key is missing, so these
            // fields become empty strings rather than null.
            selectedColor = requireArguments().getString("note_color", "")!!
            colorName = requireArguments().getString("note_color_name", "")!!
            titleEditView.getEditText()!!.setText(requireArguments().getString("title", ""))
            descriptionEditView.getEditText()!!.setText(requireArguments().getString("note", ""))
            listType.getEditText()!!.setText(requireArguments().getString("type", ""))
            tagText.setText(requireArguments().getString("status", ""))
            noteId = requireArguments().getString("note_id", "")!!

            // An empty or malformed created value makes parse throw ParseException. The exception
            // is printed and date keeps the current time, so the label then shows today.
            val dateString = requireArguments().getString("created", "")
            val dateFormat = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
            var date = Date()
            try {
                date = dateFormat.parse(dateString)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // The month is formatted as two digits, turned into a number from 1 to 12, then
            // shifted by one because DateFormatSymbols.months is zero based. For example, 03
            // becomes 3 and picks months[2], the third month name in the default locale.
            val monthText = SimpleDateFormat("MM").format(date)
            val monthNumber = monthText.toInt()
            val year = SimpleDateFormat("yyyy").format(date).toInt()
            val monthName = DateFormatSymbols().months[monthNumber - 1]
            val dateLabel = SimpleDateFormat("dd").format(date) + " " + monthName + " " + year
            println("Date show" + dateLabel)
            dateText.setText(dateLabel)
            when (requireArguments().getString("type", "")) {
                "Others" -> {
                    clearFriends()
                    tagView.visibility = View.GONE
                    peopleAddView.visibility = View.GONE
                    reminderAddView.visibility = View.GONE
                    titleEditView.visibility = View.VISIBLE
                }

                "Note" -> {
                    clearFriends()
                    tagView.visibility = View.GONE
                    peopleAddView.visibility = View.GONE
                    reminderAddView.visibility = View.GONE
                    titleEditView.visibility = View.GONE
                }

                "ToDo" -> {
                    clearFriends()
                    tagView.visibility = View.GONE
                    peopleAddView.visibility = View.GONE
                    reminderAddView.visibility = View.GONE
                    titleEditView.visibility = View.GONE
                }

                "Record" -> {
                    clearFriends()
                    tagView.visibility = View.GONE
                    peopleAddView.visibility = View.GONE
                    reminderAddView.visibility = View.GONE
                    titleEditView.visibility = View.GONE
                }

                "Project" -> {
                    tagView.visibility = View.VISIBLE
                    peopleAddView.visibility = View.VISIBLE
                    reminderAddView.visibility = View.GONE
                    titleEditView.visibility = View.VISIBLE
                }
            }
            // Only projects paint the status tag; for the other listed types, clearFriends has
            // already hidden it.
            if (requireArguments().getString("type", "") == "Project") {
                updateTagView(requireArguments().getString("status", "")!!)
            }

            // Chips are added after the type switch, so friends from the arguments appear even for
            // types whose case cleared the list just before.
            val arrayList = requireArguments().getStringArrayList("friend_list")
            if (arrayList != null && !arrayList.isEmpty()) {
                arrayList.forEach { addFriendChip(it) }
            }

            // The color repaints only when it holds '#', the same guard the toggle uses; a note
            // without a color keeps the layout colors.
            if (this.selectedColor.isNotEmpty() && this.selectedColor.contains("#")) {
                frameView.setBackgroundColor(Color.parseColor(this.selectedColor))
                colorCard.setCardBackgroundColor(Color.parseColor(this.selectedColor))
                saveButton.setCardBackgroundColor(Color.parseColor(this.selectedColor))
                titleEditView.boxBackgroundColor = Color.parseColor(this.selectedColor)
                descriptionEditView.boxBackgroundColor = Color.parseColor(this.selectedColor)
            }
        }
    }

    /**
     * Adds a chip for value unless it is already listed, keeping friendList and the chip group in
     * step; a duplicate call does nothing.
     */
    fun addFriendChip(value: String) {
        if (!this.friendList.contains(value)) {
            this.friendList.add(value)
            val chip = Chip(requireContext(), null)
            // colorName is resolved as a color resource name in this app's package; the chip keeps
            // its default background when colorName is empty.
            if (this.colorName.isNotEmpty()) {
                chip.setChipBackgroundColor(requireContext().resources.getColorStateList(
                    requireContext().resources.getIdentifier(colorName, "color", requireContext().packageName)))
            }
            chip.isCheckable = false
            // Chips made outside edit mode have no close icon, which is why mode changes rebuild
            // them.
            chip.isCloseIconVisible = isEditMode
            chip.setCloseIconResource(R.drawable.ic_close_black_24dp)
            val typedValue = TypedValue()
            requireContext().theme.resolveAttribute(R.attr.titleTextColor, typedValue, true)
            if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                chip.setTextColor(typedValue.data)
            }
            chip.text = value
            // The tag holds the friend's name, so the close handler can remove the matching list
            // entry using only the clicked view.
            chip.tag = value
            chip.setOnCloseIconClickListener(object : View.OnClickListener {
                override fun onClick(b: View) {
                    // The chip fades out over 250 ms, and only after the fade ends is it removed
                    // from friendList and from the group.
                    val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
                    alphaAnimation.duration = 250
                    alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationEnd(animation: Animation) {
                            Log.d("chip_text", " -- " + b.tag)
                            this@NoteEditDialog.friendList.remove(b.tag)
                            friendChipGroup.removeView(b)
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }

                        override fun onAnimationStart(animation: Animation) {
                        }
                    })
                    b.startAnimation(alphaAnimation)
                }
            })
            this.friendChipGroup.addView(chip)
        }
    }

    /**
     * Builds a status-to-hex map on each call and returns the entry for status, or null for any
     * other key; keys are case sensitive. Masking with 16777215 (0xFFFFFF) drops the alpha byte,
     * and %06X pads to six uppercase digits, so the opaque color int 0xFF00FF00 becomes #00FF00.
     */
    private fun getStatusColor(status: String): String? {
        return mapOf(
            "inProgress" to "#" + String.format("%06X", 16777215 and requireContext().resources.getColor(
                R.color.amber_500)),
            "pending" to "#" + String.format("%06X", 16777215 and requireContext().resources.getColor(
                R.color.blue_grey_500)),
            "completed" to "#" + String.format("%06X", 16777215 and requireContext().resources.getColor(
                R.color.green_500)),
            "cancelled" to "#" + String.format("%06X", 16777215 and requireContext().resources.getColor(
                R.color.red_500)),
            "onHold" to "#" + String.format("%06X", 16777215 and requireContext().resources.getColor(
                R.color.teal_500)))[status]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Views are bound and friendList is created here, before onActivityCreated reads the
        // arguments into them.
        val root = inflater.inflate(R.layout.edit_note_dialog_view, viewGroup)
        descriptionEditView = root.findViewById(R.id.note_text_view)
        listType = root.findViewById(R.id.drop_down)
        saveButton = root.findViewById(R.id.save_button)
        colorCard = root.findViewById(R.id.color_picker)
        frameView = root.findViewById(R.id.background_view)
        dateText = root.findViewById(R.id.date_text)
        switchBtn = root.findViewById(R.id.edit_switch)
        titleEditView = root.findViewById(R.id.title_text_view)
        peopleAddView = root.findViewById(R.id.people_btn)
        reminderAddView = root.findViewById(R.id.reminder_btn)
        tagText = root.findViewById(R.id.tag_text)
        tagView = root.findViewById(R.id.tag_view)
        friendChipGroup = root.findViewById(R.id.chip_group)
        friendList = ArrayList()
        // These action codes must match the branches of ClickHandler: 0 save, 1 edit switch, 2
        // color, 3 people, 4 tag.
        saveButton.setOnClickListener(ClickHandler(0, this))
        switchBtn.setOnClickListener(ClickHandler(1, this))
        colorCard.setOnClickListener(ClickHandler(2, this))
        peopleAddView.setOnClickListener(ClickHandler(3, this))
        val hostActivity = activity
        if (hostActivity != null) {
            ArrayAdapter(hostActivity, R.layout.list_item, resources.getStringArray(R.array.list_drop_down))
        }
        tagView.setOnClickListener(ClickHandler(4, this))
        // On show, the sheet frame is made transparent, its container is stretched to full height
        // and the peek height is left to the library. A failure while resizing the container is
        // ignored, so the peek height is still set.
        dialog?.setOnShowListener(DialogInterface.OnShowListener { dialogInterface: DialogInterface? ->
            var frameLayout: FrameLayout? = (dialogInterface as BottomSheetDialog?)!!.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
            val behavior = BottomSheetBehavior.from(frameLayout!!)
            frameLayout.setBackgroundColor(Color.TRANSPARENT)
            try {
                frameLayout = (dialogInterface as BottomSheetDialog).window?.findViewById(R.id.container)
                val layoutParams = frameLayout?.layoutParams
                layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                frameLayout?.layoutParams = layoutParams
            } catch (e: Exception) {
            }
            behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        })
        return root
    }

    /**
     * A null message does nothing and the sheet stays open. Otherwise the cached notes for the
     * current type text are removed before loadNotes runs for that same type string, then a toast
     * shows and the sheet closes.
     */
    override fun showError(message: String?) {
        if (message != null) {
            val viewModel = ViewModelProvider(this.requireActivity())[NotesViewModel::class.java]
            viewModel.removeCached(listType.getEditText()!!.getText().toString())
            viewModel.loadNotes(listType.getEditText()!!.getText().toString())
            Toast.makeText(this.activity, "Note Saved", Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    /**
     * Stores the chosen hex and resource name, then repaints the same views that onActivityCreated
     * paints; colorHex must be parseable by Color.parseColor. The switch is tinted only in edit
     * mode, matching the toggle.
     */
    override fun showInfo(colorHex: String, colorName: String) {
        this.colorName = colorName
        this.selectedColor = colorHex
        frameView.setBackgroundColor(Color.parseColor(colorHex))
        this.colorCard.setCardBackgroundColor(Color.parseColor(colorHex))
        saveButton.setCardBackgroundColor(Color.parseColor(colorHex))
        titleEditView.boxBackgroundColor = Color.parseColor(this.selectedColor)
        descriptionEditView.boxBackgroundColor = Color.parseColor(this.selectedColor)
        if (this.isEditMode) {
            switchBtn.setColorFilter(Color.parseColor(this.selectedColor))
        }
        // Chips are rebuilt from a copy so each one gets the new colorName background; the list is
        // cleared first for the same reason as in the toggle.
        if (!friendList.isEmpty()) {
            val arrayList = ArrayList<String>()
            arrayList.addAll(friendList)
            friendList.clear()
            friendChipGroup.removeAllViews()
            arrayList.forEach { addFriendChip(it) }
        }
        // With no status chosen, the tag card is set to the theme's colorPrimary.
        if (selectedStatus.isEmpty()) {
            tagView.setCardBackgroundColor(primaryColor)
        }
    }

    /**
     * Applies a status through updateTagView, so an unknown status shows the add-tag prompt.
     */
    override fun showProgress(status: String) {
        updateTagView(status)
    }

    /**
     * A status known to getStatusColor paints the tag, shows its name and becomes selectedStatus.
     * Any other status shows the add-tag prompt on colorPrimary and leaves selectedStatus as it
     * was, so a previously chosen status is still saved.
     */
    private fun updateTagView(status: String) {
        val statusColor = getStatusColor(status)
        if (statusColor != null && statusColor.isNotEmpty() && statusColor.contains("#")) {
            tagView.setCardBackgroundColor(Color.parseColor(statusColor))
            tagText.text = status
            tagView.visibility = View.VISIBLE
            selectedStatus = status
            return
        }
        tagView.visibility = View.VISIBLE
        tagText.text = "+ Add Tag"
        tagView.setCardBackgroundColor(primaryColor)
    }

    /**
     * Hands a note's fields to the sheet as its arguments, which onActivityCreated shows.
     */
    fun setNoteData(data: Map<String, Any?>) {
        // Each map entry becomes one argument; bundleOf throws IllegalArgumentException for a
        // value type a Bundle cannot hold.
        arguments = bundleOf(*data.toList().toTypedArray())
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    /**
     * Empties the friend list and its chips, hides the tag view and drops the status, so saving
     * falls back to ongoing.
     */
    private fun clearFriends() {
        friendList.clear()
        friendChipGroup.removeAllViews()
        tagView.visibility = View.GONE
        selectedStatus = ""
    }

    /**
     * typedValue is fresh, so its data is 0 and no style resource is passed; colorPrimary is read
     * from the context's theme, with 0 returned when it is missing. The TypedArray is recycled
     * after reading.
     */
    private val primaryColor: Int
        get() {
            val typedValue = TypedValue()
            val typedArray = requireContext().obtainStyledAttributes(
                typedValue.data,
                intArrayOf(R.attr.colorPrimary)
            )
            val color = typedArray.getColor(0, 0)
            typedArray.recycle()
            return color
        }

    override fun onStart() {
        super.onStart()
    }
}
