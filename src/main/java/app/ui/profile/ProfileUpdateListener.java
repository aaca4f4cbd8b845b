/*
 * Completion callback for Firebase profile updates that logs a message only when the task
 * succeeds. One shared instance is used, and a failure produces no log.
 */
package app.ui.profile;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ProfileUpdateListener implements OnCompleteListener<Void> {
    public static final ProfileUpdateListener INSTANCE = new ProfileUpdateListener();

    @Override
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Log.d("saved_data", "User profile updated.");
        }
    }
}
