/*
 * Applies a new display name entered in the profile's edit dialog. A non-empty name is written to
 * the session data and to the on-screen label, and then sent to Firebase Auth as a profile update
 * whose outcome ProfileUpdateListener logs. Empty input changes nothing, and the dialog closes in
 * both cases.
 */
package app.ui.profile;

import android.app.Dialog;
import android.view.View;

import app.note.model.UserData;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.telberia.AppController;
import com.telberia.ui.Profile.UserProfile;

public final class NameChangeClickListener implements View.OnClickListener {
    public final UserProfile profile;
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        if (profile.editBox.getEditText().getText().length() > 0) {
            String name = profile.editBox.getEditText().getText().toString();
            UserData user = AppController.Companion.getSessionData();
            // Changes the stored session object, then saves it back so the new name persists.
            user.name = name;
            AppController.Companion.saveSessionData(user);
            profile.nameText.setText(name);
            // The session and the label are already updated before this remote call, and nothing
            // reverts them if the update fails.
            FirebaseUser firebaseUser = profile.auth.getCurrentUser();
            UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                    .setDisplayName(name)
                    .build();
            firebaseUser.updateProfile(profileUpdates)
                    .addOnCompleteListener(ProfileUpdateListener.INSTANCE);
        }
        dialog.dismiss();
    }

    public NameChangeClickListener(UserProfile profile, Dialog dialog) {
        this.profile = profile;
        this.dialog = dialog;
    }
}
