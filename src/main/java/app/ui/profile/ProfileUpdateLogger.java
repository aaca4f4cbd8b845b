/*
 * Logs a debug message when a Firebase profile update succeeds and ignores failures. The single
 * shared INSTANCE holds no state and can be reused for any update.
 */
package app.ui.profile;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ProfileUpdateLogger implements OnCompleteListener<Void> {
    public static final ProfileUpdateLogger INSTANCE = new ProfileUpdateLogger();

    @Override
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Log.d("saved_data", "User profile updated.");
        }
    }
}
