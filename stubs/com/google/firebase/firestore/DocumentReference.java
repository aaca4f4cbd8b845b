// Stand-in for Cloud Firestore's DocumentReference: writes to the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String path, String id) {
        this.firestore = firestore;
        this.path = path;
        this.id = id;
    }

    public String getId() { return id; }

    public Task<Void> set(Object data) {
        // Only a Map is accepted, while Firestore also turns plain Java objects into fields.
        if (!(data instanceof Map)) return Tasks.forException(new IllegalArgumentException("set() needs a Map"));
        synchronized (firestore) {
            firestore.docs(path).put(id, FirebaseFirestore.copy((Map<?, ?>) data));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        if (!(data instanceof Map)) return Tasks.forException(new IllegalArgumentException("set() needs a Map"));
        synchronized (firestore) {
            Map<String, Object> doc = firestore.docs(path).get(id);
            if (doc == null) return set(data);
            putAll(doc, (Map<?, ?>) data);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore) {
            Map<String, Object> doc = firestore.docs(path).get(id);
            if (doc == null) {
                return Tasks.forException(new IllegalStateException("No document to update: " + path + "/" + id));
            }
            putAll(doc, data);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        synchronized (firestore) {
            firestore.docs(path).remove(id);
        }
        return Tasks.forResult(null);
    }

    /** Replaces the given top-level fields; a null value removes the field. */
    private static void putAll(Map<String, Object> doc, Map<?, ?> data) {
        // Nested maps replace whole fields and dotted names stay literal keys, while Firestore's
        // merge and update reach into nested fields.
        for (Map.Entry<?, ?> e : data.entrySet()) {
            if (e.getValue() == null) doc.remove(String.valueOf(e.getKey()));
        }
        doc.putAll(FirebaseFirestore.copy(data));
    }
}
