// Stand-in for Firebase Auth's FirebaseUser: a plain in-memory user.
package com.google.firebase.auth;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;

public class FirebaseUser {
    private final String uid;
    private String displayName;
    private String email;
    private boolean anonymous;

    FirebaseUser(String uid, String displayName, String email, boolean anonymous) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.anonymous = anonymous;
    }

    public String getUid() { return uid; }

    public synchronized String getDisplayName() { return displayName; }

    public synchronized String getEmail() { return email; }

    /**
     * Always null in this stub, while a real Firebase user can carry a photo URL from its
     * providers.
     */
    public Uri getPhotoUrl() { return null; }

    public synchronized boolean isAnonymous() { return anonymous; }

    public synchronized Task<AuthResult> linkWithCredential(AuthCredential credential) {
        try {
            Map<String, Object> claims = credential.claims();
            displayName = AuthCredential.claim(claims, "name");
            email = AuthCredential.claim(claims, "email");
            anonymous = false;
            return Tasks.forResult(FirebaseAuth.result(this));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public synchronized Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.getDisplayName() != null) displayName = request.getDisplayName();
        return Tasks.forResult(null);
    }
}
