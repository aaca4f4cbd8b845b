package app;

import app.note.callback.NoteListView;

/**
 * The period lists' form of NotesSnapshotListener: the period number is the list type.
 */
public final class NotesQueryCompleteListener extends NotesSnapshotListener {
    public NotesQueryCompleteListener(NoteListView view, int type) {
        // The number becomes the list type as text, so period 2 gives "2".
        super(view, String.valueOf(type));
    }
}
