/*
 * Binds NoteData rows to one of three row layouts chosen by view type: calendar and main rows show
 * a coloured card with a status prefix, while monthly rows show title, date, a colour swatch,
 * people and text. Each bind attaches a tap listener that opens NoteEditDialog on the hosting
 * MainActivity with the row's fields, and a long-press listener that asks before deleting. A
 * confirmed delete removes the note from the store through EventTracker, then reports the list
 * type and position to NoteCallback and calls DataObserver.notifyChanged. Taps and long presses
 * need the context to be set and to be a MainActivity.
 */
package app.calendar

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.notes.EventTracker
import app.note.editor.NoteEditDialog
import app.note.model.NoteData
import com.telberia.MainActivity
import com.telberia.R

open class NoteItemAdapter(
    private var context: Context?,
    private val items: ArrayList<NoteData>,
    private val listType: String,
    private val callback: NoteCallback,
    private val dataObserver: DataObserver
) : RecyclerView.Adapter<NoteItemAdapter.NoteViewHolder>() {

    /**
     * Each of the three row layouts must carry all six ids, since a missing view makes its !!
     * throw when the holder is created.
     */
    inner class NoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemLayout: ConstraintLayout = view.findViewById(R.id.item_layout)!!
        val titleView: TextView = view.findViewById(R.id.note_item_title_text_view)!!
        val dateView: TextView = view.findViewById(R.id.note_item_date_text_view)!!
        val text1View: TextView = view.findViewById(R.id.note_item_text_1_text_view)!!
        val text2View: TextView = view.findViewById(R.id.note_item_text_2_text_view)!!
        val imageView: ImageView = view.findViewById(R.id.note_item_color_image_view)!!
    }

    interface NoteCallback {
        fun onNoteDeleted(listType: String, index: Int)
    }

    interface DataObserver {
        fun notifyChanged()
    }

    // Whether the device is currently in night mode
    fun isDarkMode(): Boolean {
        // A null context gives 0, which has no night bits, so the answer is false and delete
        // dialogs get the white background.
        val uiMode = context?.resources?.configuration?.uiMode ?: 0
        return (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    override fun getItemCount(): Int = items.size

    /**
     * type is the value getItemViewType returned; RecyclerView.Adapter answers 0
     * (CALENDAR_NOTE_ITEM) unless a subclass of this open class overrides it. An unknown type
     * falls back to the calendar layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): NoteViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layout: Int
        when (type) {
            CALENDAR_NOTE_ITEM -> {
                layout = R.layout.calendar_note_list_item
            }
            MONTHLY_NOTE_ITEM -> {
                layout = R.layout.monthly_note_list_item
            }
            MAIN_NOTE_ITEM -> {
                layout = R.layout.main_note_list_item
            }
            else -> {
                layout = R.layout.calendar_note_list_item
            }
        }
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params are resolved against it.
        val row = inflater.inflate(layout, parent, false)
        return NoteViewHolder(row)
    }

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        val note = items[position]

        if (getItemViewType(position) == CALENDAR_NOTE_ITEM || getItemViewType(position) == MAIN_NOTE_ITEM) {
            // Holders are reused, so an alpha of 0.8 left by an earlier done or finished note is
            // reset before this note sets its own.
            holder.itemLayout.alpha = 1f
            // noteColor must be a string Color.parseColor accepts, such as #RRGGBB; anything else,
            // including the text "null" that a missing field becomes, throws
            // IllegalArgumentException.
            holder.itemLayout.setBackgroundColor(Color.parseColor(note.noteColor))
            val text: String
            // Status "1" wins over type, so a done note always gets [DONE], struck-through text
            // and 0.8 alpha. Otherwise type "1" marks the user's own note, and any other note
            // lists its people: friends a@x and b@y with note "milk" show "[a@x, b@y] milk", and
            // an empty list shows "[] milk".
            if (note.status == "1") {
                text = "[DONE] "
                holder.text1View.paintFlags = holder.text1View.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.itemLayout.alpha = 0.8f
            }
            else if (note.type == "1") {
                text = "[YOU] "
            }
            else {
                text = "[${note.listFriends.joinToString(", ")}] "
            }
            holder.text1View.text = "$text${note.note}"
        }
        else {
            // Monthly rows: the colour tints the swatch image rather than the background, and
            // people and note text go to separate views.
            holder.titleView.text = note.title
            holder.dateView.text = note.created
            holder.imageView.setColorFilter(Color.parseColor(note.noteColor))
            holder.text1View.text =note.listFriends.joinToString(", ")
            holder.text2View.text = note.note
        }
        if (getItemViewType(position) == MAIN_NOTE_ITEM) {
            // On the main layout a "finished notes" list dims every row to 0.8, whether or not
            // that note's status is done.
            if (listType == "finished notes") {
                holder.itemLayout.alpha = .8f
            }
        }
        // The listener keeps the position from bind time; the code 0, 1 or 2 follows the companion
        // constants.
        val editListener = when (getItemViewType(position)) {

            CALENDAR_NOTE_ITEM -> NoteEditClickListener(0, position, this)
            MONTHLY_NOTE_ITEM -> NoteEditClickListener(1, position, this)
            MAIN_NOTE_ITEM -> NoteEditClickListener(2, position, this)
            else -> NoteEditClickListener(0, position, this)
        }
        holder.itemLayout.setOnClickListener(editListener)
        val deleteListener = when (getItemViewType(position)) {
            CALENDAR_NOTE_ITEM -> NoteDeleteLongClickListener(this, position)
            MONTHLY_NOTE_ITEM -> NoteDeleteLongClickListenerB(this, position)
            MAIN_NOTE_ITEM -> NoteDeleteLongClickListenerC(this, position)
            else -> NoteDeleteLongClickListener(this, position)
        }
        // The three long-press classes show the same confirm dialog and run the same delete steps;
        // only their names differ.
        holder.itemLayout.setOnLongClickListener(deleteListener)
    }

    private inner class NoteEditClickListener(
        private val type: Int,
        private val position: Int,
        private val adapter: NoteItemAdapter,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
        // Codes 0, 1 and 2 all open the same editor; the code only has to be one of them.
        when (type) {
            0,
                1,
                2 -> {

                    val dialog = NoteEditDialog()
                    // Inside with, noteId, title and the other field names resolve to the row's
                    // NoteData properties.
                    with(adapter.items[position]) {
                        val data = mapOf(
                            "note_id" to noteId,
                            "friend_list" to listFriends,
                            "title" to title,
                            "note" to note,
                            "note_color" to noteColor,
                            "note_color_name" to noteColorName,
                            "status" to status,
                            "type" to type
                        )
                        dialog.setNoteData(data)
                    }
                    // The cast throws ClassCastException if the adapter's context is not a
                    // MainActivity; the editor is shown on that activity's fragment manager.
                    dialog.show(
                        (adapter.context as MainActivity).supportFragmentManager,
                        dialog.tag
                    )
                }

                else -> throw NullPointerException()
            }
        }
    }

    private class NoteDeleteLongClickListener(
        private val adapter: NoteItemAdapter,
        private val position: Int,
    ) : View.OnLongClickListener {

        override fun onLongClick(v: View?): Boolean {
            // context!! throws if the adapter was built with a null context.
            val builder = AlertDialog.Builder(adapter.context!!)

            val positiveListener = NoteDeleteConfirmListener(this)
            val negativeListener = NoteDeleteCancelListener

            val dialog = builder.setMessage("Do you want to delete this note?")
                .setPositiveButton("Yes", positiveListener)
                .setNegativeButton("Cancel", negativeListener)
                .show()

            // Night mode gives the dialog a black background, otherwise white.
            val backgroundColor =
                if (adapter.isDarkMode()) {
                    R.color.black
                }
                else {
                    R.color.white
                }
            dialog.window!!.setBackgroundDrawableResource(backgroundColor)

            // Returning true consumes the long press, so no tap, and no editor, follows it.
            return true
        }

        private class NoteDeleteConfirmListener(
            private val parent: NoteDeleteLongClickListener,
        ) : DialogInterface.OnClickListener {
            /**
             * The note id is read from the row at the bound position before the callbacks run. The
             * store delete is not awaited, so the callbacks fire whether or not it succeeds.
             */
            override fun onClick(di: DialogInterface, position: Int) {
                val database = EventTracker()
                database.deleteNote(parent.adapter.items[parent.position].noteId)
                // The owner is told which list and position were deleted, then notifyChanged is
                // called; the adapter's own items list is not changed here.
                parent.adapter.callback.onNoteDeleted(parent.adapter.listType, parent.position)
                parent.adapter.dataObserver.notifyChanged()
                di.dismiss()
            }
        }

        /**
         * One shared instance serves every dialog, since it holds no state.
         */
        private object NoteDeleteCancelListener : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, position: Int) {
                di.dismiss()
            }
        }
    }

    private class NoteDeleteLongClickListenerB(
        private val adapter: NoteItemAdapter,
        private val position: Int,
    ) : View.OnLongClickListener {

        override fun onLongClick(v: View?): Boolean {
            val builder = AlertDialog.Builder(adapter.context!!)

            val positiveListener = NoteDeleteConfirmListenerB(this)
            val negativeListener = NoteDeleteCancelListenerB

            val dialog = builder.setMessage("Do you want to delete this note?")
                .setPositiveButton("Yes", positiveListener)
                .setNegativeButton("Cancel", negativeListener)
                .show()

            val backgroundColor =
                if (adapter.isDarkMode()) {
                    R.color.black
                }
                else {
                    R.color.white
                }
            dialog.window!!.setBackgroundDrawableResource(backgroundColor)

            return true
        }

        private class NoteDeleteConfirmListenerB(
            private val parent: NoteDeleteLongClickListenerB,
        ) : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, position: Int) {
                val database = EventTracker()
                database.deleteNote(parent.adapter.items[parent.position].noteId)
                parent.adapter.callback.onNoteDeleted(parent.adapter.listType, parent.position)
                parent.adapter.dataObserver.notifyChanged()
                di.dismiss()
            }
        }

        private object NoteDeleteCancelListenerB : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, position: Int) {
                di.dismiss()
            }
        }
    }

    private class NoteDeleteLongClickListenerC(
        private val adapter: NoteItemAdapter,
        private val position: Int,
    ) : View.OnLongClickListener {

        override fun onLongClick(v: View?): Boolean {
            val builder = AlertDialog.Builder(adapter.context!!)

            val positiveListener = NoteDeleteConfirmListenerC(this)
            val negativeListener = NoteDeleteCancelListenerC

            val dialog = builder.setMessage("Do you want to delete this note?")
                .setPositiveButton("Yes", positiveListener)
                .setNegativeButton("Cancel", negativeListener)
                .show()

            val backgroundColor =
                if (adapter.isDarkMode()) {
                    R.color.black
                }
                else {
                    R.color.white
                }
            dialog.window!!.setBackgroundDrawableResource(backgroundColor)

            return true
        }

        private class NoteDeleteConfirmListenerC(
            private val parent: NoteDeleteLongClickListenerC,
        ) : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, position: Int) {
                val database = EventTracker()
                database.deleteNote(parent.adapter.items[parent.position].noteId)
                parent.adapter.callback.onNoteDeleted(parent.adapter.listType, parent.position)
                parent.adapter.dataObserver.notifyChanged()
                di.dismiss()
            }
        }

        private object NoteDeleteCancelListenerC : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, position: Int) {
                di.dismiss()
            }
        }
    }

    /**
     * View type codes; the edit listener's codes 0, 1 and 2 match them in the same order.
     */
    companion object {
        const val CALENDAR_NOTE_ITEM = 0
        const val MONTHLY_NOTE_ITEM = 1
        const val MAIN_NOTE_ITEM = 2
    }
}
