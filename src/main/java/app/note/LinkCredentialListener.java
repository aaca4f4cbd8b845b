package app.note;

import android.util.Log;
import android.widget.Toast;

import app.note.model.UserData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.telberia.AppController;
import com.telberia.MainActivity;

/**
 * Completion callback for linking a guest to the Google account picked on the main screen: on
 * success it saves the linked user as session data and closes the sign-in sheet.
 */
public final class LinkCredentialListener implements OnCompleteListener<AuthResult> {
    public final MainActivity activity;

    @Override
    public final void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Log.d("testing_login", "linkWithCredential:success");
            // A null result or user skips saving the session, but the sheet below is still closed.
            FirebaseUser user = task.getResult() != null ? task.getResult().getUser() : null;
            if (user != null) {
                // String.valueOf turns a missing photo URL into "null".
                AppController.Companion.saveSessionData(new UserData(user.getDisplayName(), user.getUid(),
                        user.getEmail(), String.valueOf(user.getPhotoUrl())));
            }
            // bottomSheet may be null when no sign-in sheet is showing.
            if (activity.bottomSheet != null) {
                activity.bottomSheet.dismiss();
            }
        } else {
            Log.w("testing_login", "linkWithCredential:failure", task.getException());
            // On failure the sheet is left open, and the user only sees this toast.
            Toast.makeText(activity, "Authentication failed.", Toast.LENGTH_SHORT).show();
        }
    }

    public LinkCredentialListener(MainActivity activity) {
        this.activity = activity;
    }
}
