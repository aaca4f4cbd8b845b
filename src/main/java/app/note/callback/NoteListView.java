/*
 * Declares one callback that hands its implementer a list of notes with a category string.
 */
package app.note.callback;

import java.util.ArrayList;

import app.note.model.NoteData;

public interface NoteListView {
    void showNotes(ArrayList<NoteData> list, String category);
}
