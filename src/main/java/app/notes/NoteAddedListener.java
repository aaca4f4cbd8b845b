package app.notes;

import app.note.editor.AddNoteSheet;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * A stored note refreshes the lists and closes the add sheet, through its save path.
 */
public final class NoteAddedListener implements OnSuccessListener<Void> {
    public final AddNoteSheet sheet;

    public NoteAddedListener(AddNoteSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onSuccess(Void result) {
        // showError is the sheet's one result path. The Void result carries nothing to pass on.
        sheet.showError("");
    }
}
