// Stand-in for Firebase Auth's FirebaseAuth: in-memory, no server.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        // Completes at once with a locally made uid, while real Firebase Auth gets the user from
        // its server and completes later.
        currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), null, null, true);
        return Tasks.forResult(result(currentUser));
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            Map<String, Object> claims = credential.claims();
            Object sub = claims.get("sub");
            if (sub == null) throw new IllegalArgumentException("Id token has no 'sub' claim");
            currentUser = new FirebaseUser(String.valueOf(sub),
                    AuthCredential.claim(claims, "name"), AuthCredential.claim(claims, "email"), false);
            return Tasks.forResult(result(currentUser));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    static AuthResult result(FirebaseUser user) {
        return () -> user;
    }
}
