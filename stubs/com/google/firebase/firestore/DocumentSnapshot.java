// Stand-in for Cloud Firestore's DocumentSnapshot: an id and a private copy of the fields.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    final Map<String, Object> data; // null when the document does not exist

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() { return id; }

    public boolean exists() { return data != null; }

    public Object get(String field) {
        // No dotted field paths, unlike Firestore's nested lookup.
        return data == null ? null : data.get(field);
    }

    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.copy(data);
    }
}
