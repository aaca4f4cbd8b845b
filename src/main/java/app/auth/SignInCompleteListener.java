package app.auth;

import a.e.a.b.n.d_2;
import a.e.a.b.n.i_2;
import a.e.c.m.c_2;
import a.e.c.m.f0.b0;
import a.e.c.m.f0.x;
import a.e.c.m.p;

import android.util.Log;
import android.widget.Toast;

import app.note.model.UserData;

import com.google.firebase.auth.FirebaseAuth;
import com.telberia.AppController;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the result of an anonymous sign-in for the given LoginFragment.
 */
public final class SignInCompleteListener<TResult> implements d_2<c_2> {

    public final LoginFragment activity;

    @Override
    public final void a(i_2<c_2> task) {
        if (task == null) {
            Intrinsics.throwParameterIsNullException("task");
            throw null;
        } else if (task.q()) {
            Log.d("testing_login", "signInAnonymously:success");
            FirebaseAuth auth = this.activity.auth;
            // auth must be assigned before sign-in completes, otherwise this throws.
            if (auth == null) {
                Intrinsics.throwUninitializedPropertyAccessException("auth");
                throw null;
            }

            p user = auth.f;
            // Session data is saved only when a signed-in user exists; onSignedIn runs in either
            // case.
            if (user != null) {
                AppController.Companion companion = AppController.companion;
                b0 userImpl = (b0) user;
                x info = userImpl.f;
                String name = info.g;
                String uid = info.e;
                // uid must be non-null for UserData; name is passed through as is.
                Intrinsics.checkExpressionValueIsNotNull(uid, "user.uid");
                companion.saveSessionData(new UserData(name, uid, userImpl.f.j, String.valueOf(user.K0())));
            }

            this.activity.onSignedIn();
        } else {
            Log.w("testing_login", "signInAnonymously:failure", task.l());
            // On failure the fragment stays in place and only logs and shows a short toast.
            Toast.makeText(this.activity.getContext(), "Something went wrong!! Please try again.", Toast.LENGTH_SHORT).show();
        }

    }

    public SignInCompleteListener(LoginFragment activity) {
        this.activity = activity;
    }
}
