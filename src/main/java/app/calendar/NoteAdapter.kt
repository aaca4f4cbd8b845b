/*
 * Binds a list of NoteData to RecyclerView rows and adds one footer row after the last item. One
 * type string for the whole adapter picks the layout of every data row: plain notes, to-dos or
 * projects. Each row type colours its card from a named colour resource, a hex string or the
 * theme's primary colour. Project rows also get a status tag and assignee chips, and to-do rows
 * get a checkbox. Clicks and long clicks go to the NoteView callback. A checkbox change edits the
 * shared arrayList item in place, tells the callback and sends a bundle through EventTracker, with
 * this adapter as the ErrorView.
 */
package app.calendar

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.notes.EventTracker
import app.note.callback.ErrorView
import app.note.callback.NoteView
import app.note.model.NoteData
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.telberia.R
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NoteAdapter(private val context: Context, private var arrayList: ArrayList<NoteData>,
                  private var type: String,
                  private val callback: NoteView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ErrorView {

    /**
     * The body is empty, so a message that EventTracker sends here has no visible effect.
     */
    override fun showError(message: String) {
    }

    class NoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val noteText = itemView.findViewById<TextView>(R.id.note_text)
        val createText = itemView.findViewById<TextView>(R.id.create_text)
        val card = itemView.findViewById<CardView>(R.id.card_view)
    }

    class TodoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val noteText = itemView.findViewById<TextView>(R.id.note_text)
        val checkButton = itemView.findViewById<CheckBox>(R.id.check_button)
        val card = itemView.findViewById<CardView>(R.id.card_view)
    }

    /**
     * Holds the extra views of a project row: the status tag card and text, the title, the
     * assignee label and the chip group.
     */
    class ProjectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val noteText = itemView.findViewById<TextView>(R.id.note_text)
        val createText = itemView.findViewById<TextView>(R.id.create_text)
        val card = itemView.findViewById<CardView>(R.id.card_view)
        val tagCard = itemView.findViewById<CardView>(R.id.tag_view)
        val tagText = itemView.findViewById<TextView>(R.id.tag_text)
        val titleText = itemView.findViewById<TextView>(R.id.title_text)
        val assignText = itemView.findViewById<TextView>(R.id.assign_text)
        val chipGroup = itemView.findViewById<ChipGroup>(R.id.chip_group)
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    /**
     * The footer row is checked first, so it wins over type. For example, with 3 items and type
     * "Project", positions 0 to 2 give 2 and position 3 gives 404.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == arrayList.size) {
            return 404
        } else if (type == "ToDo") {
            return 1
        } else if (type == "Project") {
            return 2
        } else {
            return 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
        // The numbers match getItemViewType: 1 is a to-do, 2 is a project, 404 is the footer and
        // any other value is a plain note card.
        return when (itemType) {
            1 -> {
                val root = LayoutInflater.from(parent.context).inflate(R.layout.todo_unit_view, parent, false)
                TodoViewHolder(root)
            }
            2 -> {
                val root = LayoutInflater.from(parent.context).inflate(R.layout.project_unit_view, parent, false)
                ProjectViewHolder(root)
            }
            404 -> {
                return FooterViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.footer_unit_view, parent, false)
                )
            }
            else -> {
                val root = LayoutInflater.from(parent.context).inflate(R.layout.note_unit_card_view, parent, false)
                NoteViewHolder(root)
            }
        }
    }

    /**
     * Adds one row for the footer that getItemViewType places at position arrayList.size.
     */
    override fun getItemCount(): Int {
        return arrayList.size + 1
    }

    /**
     * A FooterViewHolder matches no branch, so the footer row is left as it was inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NoteViewHolder) {
            holder.noteText.text = arrayList[position].note
            // Category 1 gives day and month name with no year, for example "on 05 March".
            holder.createText.text = "on " + formatDate(arrayList[position].created, 1)

            // A colour name longer than 5 characters is used as a colour resource name. Otherwise
            // a noteColor starting with "#" is parsed as hex. Otherwise the theme's primary colour
            // is used.
            if(arrayList[position].noteColorName?.let { it.length > 5 } == true) {
                var colorName = arrayList[position].noteColorName!!
                if(!isDarkMode()){
                    // The shade follows the stored theme preference. For example, "blue_900"
                    // becomes "blue_100" in light mode, and "blue_100" becomes "blue_900" in dark
                    // mode.
                    colorName = colorName.replace("900","100")
                    Log.d("robin_test", "-- " + colorName)
                } else {
                    colorName = colorName.replace("100","900")
                    Log.d("robin_test", "-1--- " + colorName)
                }
                // Looks up the colour resource id by its name at runtime.
                val id = context.resources.getIdentifier(colorName,"color",context.packageName)
                // Before API 23 the overload without a theme is used, and from API 23 the context
                // theme is passed.
                val cardColor: ColorStateList = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    context.resources.getColorStateList(id)
                } else {
                    context.resources.getColorStateList(id, context.theme)
                }
                holder.card.setCardBackgroundColor(cardColor)
            } else if(arrayList[position].noteColor.length > 0 && arrayList[position].noteColor.startsWith("#")){
                holder.card.setCardBackgroundColor(Color.parseColor(arrayList[position].noteColor))
            }else {
                holder.card.setCardBackgroundColor(getPrimaryColor())
            }

            holder.card.setOnClickListener {
                // The position and item are read when the click happens, through the position
                // captured at bind time.
                callback.showNoteDetail("Note", position, arrayList[position])
            }

            holder.card.setOnLongClickListener {
               // Passes the adapter itself, so the callback can act on this adapter at that
               // position.
               callback.itemAction(this,position)
                return@setOnLongClickListener true
            }

        } else if(holder is ProjectViewHolder) {
            holder.noteText.text = arrayList[position].note
            // Category 2 gives day, month name and year, with no "on" prefix.
            holder.createText.text = formatDate(arrayList[position].created, 2)

            if(arrayList[position].noteColorName?.let { it.length > 5 } == true) {
                var colorName = arrayList[position].noteColorName!!
                if(!isDarkMode()){
                    colorName = colorName.replace("900","100")
                    Log.d("robin_test", "-- " + colorName)
                } else {
                    colorName = colorName.replace("100","900")
                    Log.d("robin_test", "-1--- " + colorName)
                }
                val id = context.resources.getIdentifier(colorName,"color",context.packageName)
                val cardColor: ColorStateList = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    context.resources.getColorStateList(id)
                } else {
                    context.resources.getColorStateList(id, context.theme)
                }
                holder.card.setCardBackgroundColor(cardColor)
            } else if(arrayList[position].noteColor.length>0 && arrayList[position].noteColor.startsWith("#")){
                holder.card.setCardBackgroundColor(Color.parseColor(arrayList[position].noteColor))
            }else {
                holder.card.setCardBackgroundColor(getPrimaryColor())
            }

            holder.card.setOnClickListener {
                callback.showNoteDetail("Project", position, arrayList[position])
            }

            holder.card.setOnLongClickListener {
                callback.itemAction(this,position)
                return@setOnLongClickListener true
            }

            // The tag shows only when status is one of the five keys in getTagColor. Any other
            // status, or an empty one, hides the tag card.
            if (arrayList[position].status.length > 0 && getTagColor(arrayList[position].status).length > 0 && getTagColor(arrayList[position].status).startsWith("#")) {
                holder.tagCard.setCardBackgroundColor(Color.parseColor(getTagColor(arrayList[position].status)))
                holder.tagText.setText(arrayList[position].status)
                holder.tagCard.visibility = View.VISIBLE
            } else {
                holder.tagCard.setCardBackgroundColor(getPrimaryColor())
                holder.tagText.setText("")
                holder.tagCard.visibility = View.GONE
            }

            val title = arrayList[position].title
            // The string "null" is treated the same as a missing or empty title.
            if (title != null && title != "null" && title.isNotEmpty()) {
                holder.titleText.text = title
            } else {
                holder.titleText.text = ""
            }


            // Recycled holders still hold chips from an earlier row, so the group is cleared
            // before it is filled again.
            holder.chipGroup.removeAllViews()
                val friends = arrayList[position].listFriends
                if (friends != null && friends.isNotEmpty()) {
                    holder.assignText.visibility = View.VISIBLE
                    holder.chipGroup.visibility = View.VISIBLE
                    // With friends ["a", "b", "c"], the first pass adds chip "a" and the second
                    // adds a count chip "  +2" and stops. With one friend, only that chip is
                    // shown.
                    for (name in friends) {
                        val chip = Chip(context, null)
                        chip.isCheckable = false
                        chip.isCloseIconVisible = false
                        chip.gravity = Gravity.CENTER

                        // Read with !!, so a project with friends but no colour name throws here.
                        val colorName = arrayList[position].noteColorName!!
                        val color_name = if(!isDarkMode()){
                            colorName.replace("900","100")
                        } else {
                            colorName.replace("100", "900")
                        }
                        if(color_name.length > 0){
                            val id = context.resources.getIdentifier(
                                color_name,
                                "color",
                                context.packageName
                            )
                            chip.chipBackgroundColor = context.resources.getColorStateList(id)
                        }
                        chip.setCloseIconResource(R.drawable.ic_close_black_24dp)
                        chip.text = name
                        chip.gravity = Gravity.CENTER
                        // The group is empty only on the first pass, so only the first friend's
                        // chip is added.
                        if (holder.chipGroup.getChildCount()==0){
                            holder.chipGroup.addView(chip)
                        } else {
                            // Only the first friend gets its own chip; the rest are shown as a count
                            val child = Chip(context, null)
                            child.isCheckable = false
                            child.isCloseIconVisible = false
                            val childColorName = if(!isDarkMode()){
                                color_name.replace("900","100")
                            } else {
                                color_name.replace("100", "900")
                            }
                            if(childColorName.length > 0){
                                val id = context.resources.getIdentifier(
                                    childColorName,
                                    "color",
                                    context.packageName
                                )
                                child.chipBackgroundColor = context.resources.getColorStateList(id)
                            }
                            child.setCloseIconResource(R.drawable.ic_close_black_24dp)
                            // Shows the number of friends after the first one.
                            child.text = "  +${arrayList[position].listFriends!!.size-1}"
                            child.gravity = Gravity.CENTER
                        holder.chipGroup.addView(child)
                            // Stops after the count chip, so the group never holds more than two
                            // chips.
                            break
                    }

                }
            } else {
                // With no friends, the "assigned" label and the chip group are both hidden.
                holder.assignText.visibility = View.GONE
                holder.chipGroup.visibility = View.GONE
            }
        } else if (holder is TodoViewHolder) {
            holder.noteText.text = arrayList[position].note
            if(arrayList[position].noteColorName?.let { it.length > 5 } == true) {
                var colorName = arrayList[position].noteColorName!!
                if(!isDarkMode()){
                    colorName = colorName.replace("900","100")
                    Log.d("robin_test", "-- " + colorName)
                } else {
                    colorName = colorName.replace("100","900")
                    Log.d("robin_test", "-1--- " + colorName)
                }
                val id = context.resources.getIdentifier(colorName,"color",context.packageName)
                val cardColor: ColorStateList = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    context.resources.getColorStateList(id)
                } else {
                    context.resources.getColorStateList(id, context.theme)
                }
                holder.card.setCardBackgroundColor(cardColor)
            } else if(arrayList[position].noteColor.length > 0 && arrayList[position].noteColor.startsWith("#")){
                holder.card.setCardBackgroundColor(Color.parseColor(arrayList[position].noteColor))
            }else {
                holder.card.setCardBackgroundColor(getPrimaryColor())
            }
            // The checked state is set before the listener is attached, so binding does not report
            // a change, and the listener of the row's former binding is taken off first.
            holder.checkButton.setOnCheckedChangeListener(null)
            // Only the status "complete" shows as checked. Any other value, including "ongoing",
            // shows unchecked.
            holder.checkButton.isChecked = (arrayList[position].status == "complete")

            holder.checkButton.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    // This pattern uses HH, so hours run 00 to 23; formatDate's kk pattern reads
                    // 00 as midnight.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    val update_time = dateFormat.format(Date())

                    // Unchecking stores "ongoing" and checking stores "complete", which the check
                    // at bind time reads back.
                    val status = if(!isChecked) "ongoing" else "complete"
                    val data = bundleOf(
                        "note_id" to arrayList[position].noteId,
                        "note" to arrayList[position].note,
                        "uid" to arrayList[position].uid,
                        "type" to arrayList[position].type,
                        "modified" to update_time,
                        "pin" to false,
                        "status" to status,
                        "color_name" to arrayList[position].noteColorName,
                        "color_hex" to arrayList[position].noteColor)

                    // The list item is updated before the callback runs, so the callback sees the
                    // new status and time.
                    arrayList[position].status = status
                    arrayList[position].modified = update_time
                    callback.showNoteDetail(type, position, arrayList[position])
                    val tracker = EventTracker()
                    // The adapter is passed as the ErrorView, so errors from the update reach its
                    // empty showError.
                    tracker.updateNote(data, this@NoteAdapter)
                }
            })

            holder.card.setOnClickListener {
                callback.showNoteDetail("Todo", position, arrayList[position])
            }

            holder.card.setOnLongClickListener {
                callback.itemAction(this,position)
                return@setOnLongClickListener true
            }
        }

    }

    /**
     * Reads colorPrimary from a styled attribute array, gives 0 if it is missing and recycles the
     * array before returning.
     */
    private fun getPrimaryColor(): Int {
        val typedValue = TypedValue()
        val typedArray = context.obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.colorPrimary))
        val primary = typedArray.getColor(0, 0)
        typedArray.recycle()
        return primary
    }


    /**
     * Maps the five project status keys to hex strings. The mask keeps only the RGB bits, so
     * 0xFF123456 becomes "#123456". An unknown key returns "".
     */
    fun getTagColor(tagName: String): String {

        val mapColor = hashMapOf(
            "inProgress" to String.format("#%06X", 0xffffff and context.resources.getColor(R.color.amber_500)),
            "pending" to String.format("#%06X", 0xffffff and context.resources.getColor(R.color.blue_grey_500)),
            "completed" to String.format("#%06X", 0xffffff and context.resources.getColor(R.color.green_500)),
            "cancelled" to String.format("#%06X", 0xffffff and context.resources.getColor(R.color.red_500)),
            "onHold" to String.format("#%06X", 0xffffff and context.resources.getColor(R.color.teal_500))
        )
        // The map is built again on every call, and bind calls this up to three times per project
        // row.
        if(mapColor.containsKey(tagName)){
            return mapColor[tagName]!!
        } else return ""
    }

    /**
     * Category 0 gives only the time when the date is today. Category 1 gives day and month name.
     * Any other category adds the year.
     */
    private fun formatDate(dateString: String, category: Int): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
        var convertDate = Date()

        try {
            // If parsing fails, convertDate keeps the current time, so the row shows now.
            convertDate = dateFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        println("Date comming" + convertDate)

        var comingDate = SimpleDateFormat("yyyy-MM-dd").format(convertDate)
        var currentDate = SimpleDateFormat("yyyy-MM-dd").format(Date())

        println("Date current" + currentDate + "coming date is " + comingDate)

        var date: String
        // Dates are compared as "yyyy-MM-dd" strings, so only the calendar day matters and not the
        // time.
        if (category == 0 && (currentDate == comingDate)) {
            date = SimpleDateFormat("kk:mm").format(convertDate)
        } else {

            val monthText = SimpleDateFormat("MM").format(convertDate)
            val month_int = Integer.parseInt(monthText)
            val yearFromDate = SimpleDateFormat("yyyy").format(convertDate)
            val year_int = Integer.parseInt(yearFromDate)
            // months is zero-based, so month 3 gives index 2, the default locale's name for March.
            val month_display = DateFormatSymbols().months[month_int - 1]
            val day = SimpleDateFormat("dd").format(convertDate)

            if (category == 1) {
                date = day + " " + month_display
            } else {
                date = day + " " + month_display + " " + year_int
            }

        }
        println("Date show" + date)
        return date
    }

    /**
     * Reads the "dark_mode" flag from the "theme_file" preferences. If the flag is unset, it is
     * false and light shades are used.
     */
    private fun isDarkMode(): Boolean {
        val prefs: SharedPreferences =
            context.getSharedPreferences("theme_file", Context.MODE_PRIVATE)!!
        return prefs.getBoolean("dark_mode", false)
    }

}
