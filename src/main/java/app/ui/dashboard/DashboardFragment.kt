package app.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.NoteAdapter
import app.calendar.TaskListAdapter
import app.note.callback.NoteView
import app.note.editor.NoteEditDialog
import app.note.model.NoteData
import app.notes.EventTracker
import app.viewmodel.NotesViewModel
import com.telberia.R

/**
 * The notes of one list type: a strip of the types picks the list, a tap opens the note in the
 * editor and a long press offers to delete it.
 */
class DashboardFragment : Fragment(), NoteView {
    private lateinit var viewModel: NotesViewModel
    private lateinit var typeAdapter: TaskListAdapter
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_dashboard, container, false)
        // The model is scoped to the activity, so other screens of the same activity share
        // queryData and notesData with this one.
        viewModel = ViewModelProvider(requireActivity()).get(NotesViewModel::class.java)
        val types = resources.getStringArray(R.array.list_drop_down)
        typeAdapter = TaskListAdapter(requireActivity(), types, this)
        val typeList = root.findViewById<RecyclerView>(R.id.type_list)
        typeList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        typeList.adapter = typeAdapter
        recyclerView = root.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // the strip picks whatever type the list is loaded for, also when the add sheet loads it
        viewModel.queryData.observe(viewLifecycleOwner) { type ->
            typeAdapter.selectedPosition = types.indexOf(type)
            typeAdapter.notifyDataSetChanged()
        }
        viewModel.notesData.observe(viewLifecycleOwner) { notes ->
            recyclerView.adapter = NoteAdapter(requireActivity(), notes, viewModel.queryData.value!!, this)
            // the strip picks again once the list it asked for has arrived
            typeAdapter.selectable = true
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, so it is refreshed after the editor or another screen
        // returns. queryData must be set before the first resume.
        viewModel.loadNotes(viewModel.queryData.value!!)
    }

    override fun showMessage(type: String) {
        viewModel.loadNotes(type)
    }

    /**
     * A ToDo's checkbox reports its new status under the list type "ToDo": the row is redrawn.
     * A tap on a card opens the note in the editor.
     */
    override fun showNoteDetail(type: String, position: Int, noteData: NoteData) {
        if (type == "ToDo") {
            // post defers the redraw, because notifyItemChanged must not run while RecyclerView is
            // computing a layout or scrolling.
            recyclerView.post { recyclerView.adapter?.notifyItemChanged(position) }
            return
        }
        val dialog = NoteEditDialog()
        dialog.setNoteData(mapOf("note_id" to noteData.noteId, "note" to noteData.note, "created" to noteData.created,
            "type" to noteData.type, "status" to noteData.status, "title" to noteData.title.takeIf { it != "null" },
            "note_color" to noteData.noteColor, "note_color_name" to noteData.noteColorName,
            "friend_list" to noteData.listFriends))
        dialog.show(parentFragmentManager, dialog.tag)
    }

    /** No list row asks for a colour of its own. */
    override fun setNoteColor(colorName: String, color: Int) {}

    override fun itemAction(adapter: NoteAdapter, position: Int) {
        AlertDialog.Builder(requireContext())
            .setMessage("Do you want to delete this note?")
            .setPositiveButton("Yes") { _, _ ->
                val notes = viewModel.notesData.value!!
                EventTracker().deleteNote(notes[position].noteId)
                notes.removeAt(position)
                adapter.notifyDataSetChanged()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
