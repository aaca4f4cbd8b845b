package app.auth

import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult

/**
 * Only a failed sign-in is reported, with a short toast. Success does nothing here.
 */
class SignInCompleteListener(
        private val activity: LoginBottomSheet
) : OnCompleteListener<AuthResult> {

    override fun onComplete(taskC: Task<AuthResult>) {
        if (!taskC.isSuccessful) {
            Toast.makeText(activity.context, "Something went wrong", Toast.LENGTH_SHORT).show()
        }
    }

}
