package app;

import android.util.Log;

import app.note.callback.NoteListView;
import app.note.model.NoteData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

/**
 * Turns a notes query result into NoteData rows and hands them to the view with the list type.
 * Text fields go through String.valueOf, so a missing field reads "null", as the adapters expect.
 */
public class NotesSnapshotListener implements OnCompleteListener<QuerySnapshot> {
    public final NoteListView view;
    public final String type;

    public NotesSnapshotListener(NoteListView view, String type) {
        this.view = view;
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onComplete(Task<QuerySnapshot> task) {
        // A failed query is only logged. The view gets no call, so it keeps whatever list it
        // already shows.
        if (!task.isSuccessful()) {
            Log.w("data_filter", "notes query failed", task.getException());
            return;
        }
        ArrayList<NoteData> list = new ArrayList<>();
        for (DocumentSnapshot doc : task.getResult().getDocuments()) {
            // The cast is checked at runtime against ArrayList only. A stored non-list value
            // throws here, and a missing field passes null.
            list.add(new NoteData(doc.getId(), String.valueOf(doc.get("note")), String.valueOf(doc.get("uid")),
                    String.valueOf(doc.get("create")), String.valueOf(doc.get("modified")),
                    (ArrayList<String>) doc.get("friend_list"), String.valueOf(doc.get("color_hash")),
                    String.valueOf(doc.get("color_name")), String.valueOf(doc.get("type")),
                    String.valueOf(doc.get("status")), String.valueOf(doc.get("title"))));
        }
        // An empty result still reaches the view, as an empty list.
        view.showNotes(list, type);
    }
}
