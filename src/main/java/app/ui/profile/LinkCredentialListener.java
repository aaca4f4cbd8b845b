/*
 * Handles the result of linking a credential to the current Firebase user for the profile screen.
 * On success it saves the linked user's name, uid, email and photo URL as the app's session data
 * and reloads the profile details. On failure it logs the exception and shows a short toast.
 */
package app.ui.profile;

import android.util.Log;
import android.widget.Toast;

import app.note.model.UserData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.telberia.AppController;
import com.telberia.ui.Profile.UserProfile;

public final class LinkCredentialListener implements OnCompleteListener<AuthResult> {
    public final UserProfile userProfile;

    @Override
    public final void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Log.d("testing_login", "linkWithCredential:success");

            FirebaseUser user = null;
            AuthResult result = task.getResult();
            if (result != null) {
                user = result.getUser();
            }
            // If the result has no user, the session is left unchanged, but the profile is still
            // reloaded.
            if (user != null) {
                AppController.Companion.saveSessionData(new UserData(user.getDisplayName(), user.getUid(),
                        user.getEmail(), String.valueOf(user.getPhotoUrl())));
            }
            userProfile.loadProfileDetails();
        } else {
            Log.w("testing_login", "linkWithCredential:failure", task.getException());
            // The UserProfile is passed as the Context for the toast.
            Toast.makeText(userProfile, "Authentication failed.", Toast.LENGTH_SHORT).show();
        }
    }

    public LinkCredentialListener(UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
