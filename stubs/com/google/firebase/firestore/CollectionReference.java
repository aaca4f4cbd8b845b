// Stand-in for Cloud Firestore's CollectionReference: a Query over a whole collection.
package com.google.firebase.firestore;

import java.security.SecureRandom;
import java.util.ArrayList;

public class CollectionReference extends Query {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, new ArrayList<>(), null);
    }

    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        return document(id.toString());
    }

    /**
     * Accepts any id here, while Firestore throws on a null id or an invalid path.
     */
    public DocumentReference document(String id) {
        return new DocumentReference(firestore, path, id);
    }
}
