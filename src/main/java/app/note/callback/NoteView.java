package app.note.callback;

import app.calendar.NoteAdapter;
import app.note.model.NoteData;

public interface NoteView {
    void showMessage(String type);

    /**
     * Passes the note's list type and position with its data, so the receiver need not look either
     * up.
     */
    void showNoteDetail(String type, int position, NoteData noteData);

    void setNoteColor(String colorName, int color);

    /**
     * A long press on the note at this position of the adapter's list.
     */
    void itemAction(NoteAdapter adapter, int position);
}
