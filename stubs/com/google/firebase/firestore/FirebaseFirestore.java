// Stand-in for Cloud Firestore's FirebaseFirestore: one in-memory, process-wide store.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    /** Collection path -> (document id -> fields), in insertion order. Guarded by this. */
    final Map<String, LinkedHashMap<String, Map<String, Object>>> collections = new HashMap<>();

    private FirebaseFirestore() {}

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** Documents of a collection; caller holds the lock. */
    LinkedHashMap<String, Map<String, Object>> docs(String path) {
        return collections.computeIfAbsent(path, p -> new LinkedHashMap<>());
    }

    /** Copies a document map, dropping null values; nested maps and lists are copied too. */
    static Map<String, Object> copy(Map<?, ?> data) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : data.entrySet()) {
            // Drops null values, unlike Firestore, which stores a field set to null.
            if (e.getValue() != null) out.put(String.valueOf(e.getKey()), copyValue(e.getValue()));
        }
        return out;
    }

    private static Object copyValue(Object v) {
        if (v instanceof Map) return copy((Map<?, ?>) v);
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) v) list.add(copyValue(o));
            return list;
        }
        return v;
    }
}
