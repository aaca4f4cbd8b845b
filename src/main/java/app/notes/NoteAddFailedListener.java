package app.notes;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.note.editor.AddNoteSheet;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * A note the store refused leaves the add sheet open and says so in a toast.
 */
public final class NoteAddFailedListener implements OnFailureListener {
    public final AddNoteSheet sheet;

    public NoteAddFailedListener(AddNoteSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log.w("api_call", "note not saved", e);
        // The sheet must still be attached: a detached fragment's getContext returns null, and
        // makeText cannot use that.
        Toast.makeText(sheet.getContext(), "Note not saved, please try again.", Toast.LENGTH_SHORT).show();
    }
}
