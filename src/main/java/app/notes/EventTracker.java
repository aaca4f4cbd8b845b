package app.notes;

import android.os.Bundle;
import android.util.Log;

import app.note.callback.ErrorView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;

/**
 * Writes note changes to the "notes" collection of the store, under the field names the add path
 * uses.
 */
public final class EventTracker {

    /**
     * Merges the bundle's fields into the note "note_id"; success is reported through
     * showError, failure is logged.
     */
    public final void updateNote(Bundle data, final ErrorView view) {
        // bundle key, stored field; a key the bundle lacks leaves the stored field as it is
        String[][] keys = {{"note", "note"}, {"uid", "uid"}, {"type", "type"}, {"modified", "modified"},
                {"status", "status"}, {"color_name", "color_name"}, {"color_hex", "color_hash"},
                {"title", "title"}, {"friend_list", "friend_list"}};
        HashMap<String, Object> fields = new HashMap<>();
        for (String[] key : keys) {
            Object value = data.get(key[0]);
            if (value != null) {
                fields.put(key[1], value);
            }
        }
        // The bundle must carry note_id, because the document path is built from it.
        FirebaseFirestore.getInstance().collection("notes").document(data.getString("note_id"))
                .set(fields, SetOptions.merge())
                .addOnSuccessListener(result -> view.showError("Note updated"))
                .addOnFailureListener(e -> Log.w("event_tracker", "update failed", e));
    }

    public final void deleteNote(String noteId) {
        // No listener is attached, so the outcome is neither reported nor logged. Deleting a
        // document that does not exist still succeeds in Firestore.
        FirebaseFirestore.getInstance().collection("notes").document(noteId).delete();
    }
}
