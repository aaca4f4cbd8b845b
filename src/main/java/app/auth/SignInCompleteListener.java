/*
 * Handles the end of a Firebase sign-in task started for a LoginBottomSheet. On success it reads
 * the current user from the sheet's FirebaseAuth, saves that user's name, uid, email and photo URL
 * as session data through AppController, then calls the sheet's onSignedIn. On failure it logs the
 * task's exception and shows a short toast on the sheet's context. The sheet's auth field must be
 * set before the task completes, or an uninitialized-property exception is thrown.
 */
package app.auth;

import android.util.Log;
import android.widget.Toast;

import app.note.model.UserData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.telberia.AppController;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the result of an anonymous sign-in for the given LoginBottomSheet.
 */
public final class SignInCompleteListener implements OnCompleteListener<AuthResult> {

    public final LoginBottomSheet sheet;

    @Override
    public final void onComplete(Task<AuthResult> task) {
        if (task == null) {
            Intrinsics.checkNotNullParameter(task, "task");
            throw null;
        } else if (task.isSuccessful()) {
            Log.d("testing_login", "signInAnonymously:success");
            FirebaseAuth auth = this.sheet.auth;
            if (auth == null) {
                Intrinsics.throwUninitializedPropertyAccessException("auth");
                throw null;
            }

            FirebaseUser user = auth.getCurrentUser();
            // With no current user nothing is saved to the session, yet onSignedIn is still
            // called.
            if (user != null) {
                String name = user.getDisplayName();
                String uid = user.getUid();
                Intrinsics.checkExpressionValueIsNotNull(uid, "user.uid");
                // uid is checked non-null just above, while name and email go in as returned;
                // String.valueOf writes a missing photo URL as the text "null".
                AppController.Companion.saveSessionData(new UserData(name, uid, user.getEmail(), String.valueOf(user.getPhotoUrl())));
            }

            this.sheet.onSignedIn();
        } else {
            Log.w("testing_login", "signInAnonymously:failure", task.getException());
            Toast.makeText(this.sheet.getContext(), "Something went wrong!! Please try again.", Toast.LENGTH_SHORT).show();
        }

    }

    public SignInCompleteListener(LoginBottomSheet sheet) {
        this.sheet = sheet;
    }
}
