package app.note.editor

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import app.note.callback.ErrorView
import app.note.callback.InfoView
import app.note.callback.ProgressView
import app.viewmodel.NotesViewModel as DashboardViewModel
import app.ui.calendar.NotesViewModel as NotificationsViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout
import com.telberia.R

/**
 * Creates the bottom sheet for create and edit dialog.
 * This holds all the view elements and the edit box to facilitate the changes.
 */
class AddNoteSheet : BottomSheetDialogFragment(), ErrorView, InfoView, ProgressView {
    /**
     * This and the other lateinit views are bound only in onCreateView, so touching them before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var descriptionEditView: TextInputLayout
    lateinit var listSpinner: AutoCompleteTextView
    private lateinit var saveButton: CardView
    private lateinit var colorCard: CardView
    private lateinit var frameView: FrameLayout
    lateinit var titleEditView: TextInputLayout
    private lateinit var tagAddView: LinearLayout
    private lateinit var peopleAddView: LinearLayout
    private lateinit var reminderAddView: LinearLayout
    private lateinit var tagView: CardView
    private lateinit var tagText: TextView
    private lateinit var friendChipGroup: ChipGroup
    lateinit var editBox: TextInputLayout
    /**
     * Holds the text of each friend chip currently in friendChipGroup, without duplicates.
     * addFriendChip, the close-icon animation, showInfo and clearSelections keep the two in step.
     */
    lateinit var friendList: ArrayList<String>
    /**
     * Status text chosen from the tag dialog or passed to showProgress, and reset to "" by
     * clearSelections.
     */
    var tagValue = ""
    /**
     * Name of a color resource, matched with getIdentifier(colorName, "color", ...). While it is
     * empty, new friend chips keep their default background.
     */
    var colorName = ""
    /**
     * Hex string passed to Color.parseColor in showInfo, so it must be in a form that method
     * accepts, such as "#RRGGBB".
     */
    var colorHex: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Every later findViewById looks inside this inflated view. All ids must exist in
        // bottom_sheet_add_note, or the lateinit assignment gets null and fails.
        val v = inflater.inflate(R.layout.bottom_sheet_add_note, container)
        descriptionEditView = v.findViewById(R.id.note_text_view)
        listSpinner = v.findViewById(R.id.list_spinner)
        saveButton = v.findViewById(R.id.save_button)
        colorCard = v.findViewById(R.id.color_picker)
        frameView = v.findViewById(R.id.background_view)
        titleEditView = v.findViewById(R.id.title_text_view)
        tagAddView = v.findViewById(R.id.tag_btn)
        peopleAddView = v.findViewById(R.id.people_btn)
        reminderAddView = v.findViewById(R.id.reminder_btn)
        tagText = v.findViewById(R.id.tag_text)
        tagView = v.findViewById(R.id.tag_view)
        friendChipGroup = v.findViewById(R.id.chip_group)
        // Created fresh on each onCreateView, so chips from an earlier view are not carried over.
        friendList = ArrayList()
        //click action listener to save the note
        saveButton.setOnClickListener(ActionClickListener(0, this))
        /**
         * change the color theme
         */
        colorCard.setOnClickListener(ActionClickListener(1, this))
        /**
         * on click listener for adding a friend chip.
         */
        peopleAddView.setOnClickListener(ActionClickListener(2, this))
        /**
         * adapter to pull in the list names in the drop down.
         */
        val listDropDown = activity?.let {
            // Built only when the fragment is attached to an activity. Otherwise listDropDown is
            // null and the spinner gets no adapter.
            ArrayAdapter<String>(it,
                    R.layout.list_item,
                    resources.getStringArray(R.array.list_drop_down))
        }
        /**
         * click listener for adding the tags.
         */
        tagAddView.setOnClickListener { view ->
            val statusColors = view.context.resources.obtainTypedArray(R.array.progress_status)
            // Each tap on the tag button builds a new dialog and fills it with status chips. It is
            // not cancelable, so picking a chip is the only way this code closes it.
            val progressIndicator = Dialog(view.context)
            progressIndicator.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressIndicator.setCancelable(false)
            progressIndicator.setContentView(R.layout.progress_status_view)
            val statusGroup = progressIndicator.findViewById<ChipGroup>(R.id.progress_container)
            // Starts at index 1, so the first entry of the progress_status array never becomes a
            // chip. For example, an array of 8 entries gives indices 1 through 7.
            for (i in 1..statusColors.length() - 1) {
                val progressChip = Chip(activity, null)
                // getResourceId returns the default 0 when the entry is not a resource reference,
                // and the check below skips such entries.
                val chipColor = statusColors.getResourceId(i, 0)
                if (chipColor != 0) {
                    // Each value is the entry name of the string resource with the same name as
                    // its key, for example "delay" maps to "delay". getIdentifier returns 0 for a
                    // missing name, and getResourceEntryName then throws.
                    val statusLabels: Map<String, String> = mapOf(
                            "ongoing" to progressIndicator.context.resources.getResourceEntryName(
                                    view.context.resources.getIdentifier("ongoing", "string",
                                            view.context.packageName)),
                            "delay" to progressIndicator.context.resources.getResourceEntryName(
                                    view.context.resources.getIdentifier("delay", "string",
                                            view.context.packageName)),
                            "inProgress" to progressIndicator.context.resources.getResourceEntryName(
                                    view.context.resources.getIdentifier("inProgress", "string",
                                            view.context.packageName)),
                            "pending" to progressIndicator.context.resources.getResourceEntryName(
                                    view.context.resources.getIdentifier("pending", "string",
                                            view.context.packageName)),
                            "completed" to progressIndicator.context.resources.getResourceEntryName(
                                    view.context.resources.getIdentifier("completed", "string",
                                            view.context.packageName)),
                            "cancelled" to progressIndicator.context.resources.getResourceEntryName(
                                    view.context.resources.getIdentifier("cancelled", "string",
                                            view.context.packageName)),
                            "onHold" to progressIndicator.context.resources.getResourceEntryName(
                                    view.context.resources.getIdentifier("onHold", "string",
                                            view.context.packageName)))
                    progressChip.chipBackgroundColor = view.context.resources.getColorStateList(chipColor,
                            view.context.theme)
                    progressChip.isCheckable = false
                    // The color resource id is captured per chip, so the tapped chip's own color
                    // is copied to the tag card before the dialog is dismissed.
                    progressChip.setOnClickListener {
                        tagView.setCardBackgroundColor(view.context.resources.getColor(chipColor, view.context.theme))
                        tagView.visibility = View.VISIBLE
                        // The label is found by the color resource's entry name, so a color named
                        // "completed" shows "completed". A color whose name is not one of the
                        // seven keys gives null.
                        tagText.text = statusLabels.get(resources.getResourceEntryName(chipColor))
                        tagValue = tagText.text.toString()
                        progressIndicator.dismiss()
                    }
                    progressChip.text = statusLabels.get(resources.getResourceEntryName(chipColor))
                    statusGroup.addView(progressChip)
                }
            }
            // The typed array is recycled only after the loop, because every getResourceId call
            // above reads from it.
            statusColors.recycle()
            progressIndicator.show()
        }
        /**
         * Set the adapter, the validator and the focus listener of the spinner drop down.
         */
        listSpinner.setAdapter(listDropDown)
        // AutoCompleteTextView calls this validator from performValidation, which
        // SpinnerFocusListener triggers when focus leaves the spinner.
        listSpinner.setValidator(DropDownValidator(activity))
        listSpinner.onFocusChangeListener = SpinnerFocusListener()

        dialog?.setOnShowListener { dialogInterface ->
            // let the sheet resize with the soft keyboard
            (dialogInterface as Dialog).window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        /**
         * watch for the changes to the drop down list and handle the visibility of the
         * additional options.
         */
        listSpinner.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            @SuppressLint("ShowToast")
            override fun afterTextChanged(editable: Editable?) {
                // Empty text changes nothing. Only the five exact strings below change the view,
                // and any other text leaves visibility as it was.
                if (editable!!.isNotEmpty()) {
                    // Matching is exact and case-sensitive. When the validator rewrites invalid
                    // text to "Note", this watcher fires again and takes the "Note" branch.
                    when (editable.toString()) {
                        "ToDo" -> {
                            clearSelections()
                            tagAddView.visibility = View.GONE
                            peopleAddView.visibility = View.GONE
                            reminderAddView.visibility = View.GONE
                            titleEditView.visibility = View.GONE
                        }
                        "Record" -> {
                            clearSelections()
                            tagAddView.visibility = View.GONE
                            peopleAddView.visibility = View.GONE
                            reminderAddView.visibility = View.GONE
                            titleEditView.visibility = View.GONE
                        }
                        "Note" -> {
                            clearSelections()
                            tagAddView.visibility = View.GONE
                            peopleAddView.visibility = View.GONE
                            reminderAddView.visibility = View.GONE
                            titleEditView.visibility = View.GONE
                        }
                        "Project" -> {
                            // The only branch that skips clearSelections, so chips and the tag
                            // chosen earlier stay when switching to "Project".
                            tagAddView.visibility = View.VISIBLE
                            peopleAddView.visibility = View.VISIBLE
                            reminderAddView.visibility = View.GONE
                            titleEditView.visibility = View.VISIBLE
                        }
                        "Others" -> {
                            clearSelections()
                            tagAddView.visibility = View.GONE
                            peopleAddView.visibility = View.GONE
                            reminderAddView.visibility = View.GONE
                            titleEditView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
        return v
    }

    /**
     * Show Info for the color change
     */
    @SuppressLint("ResourceType", "SetTextI18n")
    override fun showInfo(colorHex: String?, colorName: String) {
        //change the bottom sheet background layout color
        this.colorName = colorName
        // The new color is stored before the chips are rebuilt below, because addFriendChip reads
        // colorName to tint each chip.
        this.colorHex = colorHex
        frameView.setBackgroundColor(Color.parseColor(colorHex))
        colorCard.setCardBackgroundColor(Color.parseColor(colorHex))
        saveButton.setCardBackgroundColor(Color.parseColor(colorHex))
        // colorName must also name a color resource. getIdentifier returns 0 for an unknown name,
        // and that 0 is passed on as the drop-down background.
        listSpinner.setDropDownBackgroundResource(resources.getIdentifier(colorName, "color",
                activity?.packageName))
        //clear and reset the friend list when the color is changed. otherwise there will be color swap
        if (friendList.isNotEmpty()) {
            // The names are copied and friendList is cleared first, because addFriendChip skips
            // any name already in friendList and would otherwise add no chips back.
            val tempFriendlist = ArrayList<String>()
            tempFriendlist.addAll(friendList)
            friendList.clear()

            friendChipGroup.removeAllViews()
            for (i in tempFriendlist) {
                addFriendChip(i)
            }
        }
    }

    /**
     * Save the note and refresh the cached lists.
     */
    @SuppressLint("ShowToast")
    override fun showError(errorMsg: String?) {
        // Does nothing for a null message. For any other message, it refreshes cached lists, shows
        // "Note Saved" and dismisses the sheet.
        if (errorMsg != null) {
            /**
             * Get the View model Instance.
             */
            val viewModel = ViewModelProvider(requireActivity()).get(DashboardViewModel::class.java)
            // The spinner's current text is the key for the cache that is cleared and reloaded, so
            // the list shown in the drop-down is the one refreshed.
            viewModel.removeCached(listSpinner.text.toString())
            viewModel.loadNotes(listSpinner.text.toString())
            val notificationsViewModel = ViewModelProvider(requireActivity()).get(NotificationsViewModel::class.java)
            // Clears the cached notes for the three indices 0, 1 and 2 in the activity-scoped view
            // model.
            notificationsViewModel.removeCachedNotes(0)
            notificationsViewModel.removeCachedNotes(1)
            notificationsViewModel.removeCachedNotes(2)
            Toast.makeText(activity, "Note Saved", Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    /**
     * show the progress of the entry.Show the info tag and text
     */
    @SuppressLint("ResourceType")
    override fun showProgress(status: String) {
        // Each color is masked with 0xFFFFFF to drop the alpha byte before formatting. For
        // example, 0xFF123456 becomes "#123456", which Color.parseColor then reads as opaque.
        val statusHex: Map<String, String> = mapOf(
                "ongoing" to String.format("#%06X", 0xFFFFFF and requireContext().getColor(R.color.blue_500)),
                "delay" to String.format("#%06X", 0xFFFFFF and requireContext().getColor(R.color.brown_500)),
                "inProgress" to String.format("#%06X", 0xFFFFFF and requireContext().getColor(R.color.amber_500)),
                "pending" to String.format("#%06X", 0xFFFFFF and requireContext().getColor(R.color.blue_grey_500)),
                "completed" to String.format("#%06X", 0xFFFFFF and requireContext().getColor(R.color.green_500)),
                "cancelled" to String.format("#%06X", 0xFFFFFF and requireContext().getColor(R.color.red_500)),
                "onHold" to String.format("#%06X", 0xFFFFFF and requireContext().getColor(R.color.teal_500))
        )
        // status must be one of the seven keys; any other string makes the map return null and the
        // !! throws.
        tagView.setCardBackgroundColor(Color.parseColor(statusHex[status]!!))
        tagText.text = status
        tagView.visibility = View.VISIBLE
        // The status is stored as given, so tagValue here is the map key, not a translated label.
        tagValue = status
    }

    /**
     * Add chips to the group
     */
    @SuppressLint("ResourceType")
    fun addFriendChip(chipText: String) {
        // A name already in the list is ignored, so the same friend never gets two chips.
        if (!friendList.contains(chipText)) {
            friendList.add(chipText)
            val chip = Chip(requireContext(), null)
            // Without a colorName the chip keeps its default background. With one, the name must
            // resolve to a color resource or getColorStateList throws.
            if (colorName.isNotEmpty()) {
                chip.chipBackgroundColor = resources.getColorStateList(
                        resources.getIdentifier(colorName, "color",
                                requireContext().packageName))
            }
            chip.isCheckable = false
            chip.isCloseIconVisible = true
            chip.setCloseIconResource(R.drawable.ic_close_black_24dp)
            val typedValue = TypedValue()
            requireContext().theme.resolveAttribute(R.attr.titleTextColor, typedValue, true)
            // The theme attribute is used only when it resolved to a color int. A reference or any
            // other type leaves the chip's default text color.
            if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                chip.setTextColor(typedValue.data)
            }
            chip.text = chipText
            // The text is also stored as the tag so the close handler can remove the matching
            // friendList entry.
            chip.tag = chipText
            chip.setOnCloseIconClickListener {
                // The chip fades over 250 ms. It is removed from friendList and the group only in
                // onAnimationEnd, so it stays in the list while fading.
                val animationFadeOut = AlphaAnimation(1.0f, 0.0f)
                animationFadeOut.duration = 250
                animationFadeOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        Log.d("chip_text", " -- ${it.tag}")
                        // Here it is the tapped chip view, and its tag is the name added above.
                        friendList.remove(it.tag)
                        friendChipGroup.removeView(it)
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                it.startAnimation(animationFadeOut)
            }
            friendChipGroup.addView(chip)
        }
    }

    /**
     * Clear all the selections from the view
     */
    fun clearSelections() {
        // Resets chips, friendList and the tag card with tagValue. The title, description, spinner
        // and color are left unchanged.
        friendList.clear()
        friendChipGroup.removeAllViews()
        tagView.visibility = View.GONE
        tagValue = ""
    }

    /**
     * show Edit dialog box
     */

    @SuppressLint("InflateParams")
    fun showNoteEditDialog(textViewText: String) {
        /**
         * Create a new instance of the dialog
         */
        val editNoteDialog = Dialog(requireContext())
        // Each call makes a new, non-cancelable dialog whose content holds the edit box and save
        // button.
        editNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        editNoteDialog.setCancelable(false)
        editNoteDialog.setContentView(R.layout.add_assign_to_view)
        //bind the text to the view to the edit box
        editBox = editNoteDialog.findViewById(R.id.note_text_view)
        // Puts the given text in the box and moves the cursor to its end. For example, "abc"
        // leaves the cursor at position 3.
        editBox.editText!!.setText(textViewText)
        editBox.editText!!.setSelection(textViewText.length)
        editBox.requestFocus()
        //save on click to listner to captur the changes to the note changes
        val save = editNoteDialog.findViewById<CardView>(R.id.save_button)
        // The save button gets a LinkEmailClickListener built from this sheet and the dialog.
        save.setOnClickListener(LinkEmailClickListener(this, editNoteDialog))
        editNoteDialog.show()
    }

    /**
     * click listener for the save button of the edit dialog
     */
    class NoteSaveClickListener(private val sheet: AddNoteSheet, private val dialog: Dialog) : View.OnClickListener {
        @SuppressLint("ShowToast")
        override fun onClick(v: View?) {
            // Acts only when the clicked view is save_button. It reads sheet.editBox, which is set
            // only after showNoteEditDialog has run.
            when (v!!.id) {
                R.id.save_button -> {
                    //save the notes in the edit box.
                    sheet.editBox.editText!!.text.toString()
                    Toast.makeText(sheet.context, "Note Saved", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
            }
        }
    }
    /**
     * class for drop down validator
     */
    class DropDownValidator(val activity: Activity?) : AutoCompleteTextView.Validator {
        /**
         * Valid text exactly matches an entry of list_drop_down. The !! requires the activity
         * passed in to be non-null.
         */
        override fun isValid(text: CharSequence): Boolean {
            Log.v("Test", "Checking if valid: $text")
            val listArray = activity?.resources?.getStringArray(R.array.list_drop_down)
            return listArray!!.contains(text.toString())
        }

        /**
         * Any invalid text is replaced by "Note", which the spinner's text watcher then handles as
         * the "Note" choice.
         */
        override fun fixText(invalidText: CharSequence): CharSequence {
            Log.v("Test", "Returning fixed text")
            return "Note"
        }
    }

    /**
     * class for drop down focus listener
     */
    class SpinnerFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            Log.v("Test", "Focus changed")
            // Validation runs only when the list spinner loses focus, never while the user is
            // still typing in it.
            if (v.id == R.id.list_spinner && !hasFocus) {
                Log.v("Test", "Performing validation")
                (v as AutoCompleteTextView).performValidation()
            }
        }
    }
}
