/*
 * Drives the profile screen as a freshly signed-in guest, after TestSupport.reset(): renaming
 * through the edit dialog, picking a theme in dark mode and linking a Google account. From
 * MainActivity it also checks the share action and the instance token log line. The theme test
 * hands MainActivity a RESULT_OK result and expects it to finish and restart with the chosen
 * theme's 900-shade primary color.
 */
package com.telberia.ui;

import static app.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.TestSupport;
import app.colorpicker.ThemePickerFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.telberia.AppController;
import com.telberia.MainActivity;
import com.telberia.R;
import com.telberia.ui.Profile.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private FirebaseUser guest;
    private UserProfile profile;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        guest = TestSupport.signInGuest();
        profile = Robolectric.buildActivity(UserProfile.class).setup().get();
    }

    /**
     * Takes the latest dialog as the one the edit button opened, types the name into its field and
     * saves. idle() lets queued main-thread work finish, so the session, screen and Firebase user
     * can be asserted right after.
     */
    private void changeName(String name) {
        profile.findViewById(R.id.edit_name_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.note_text_view)).getEditText().setText(name);
        dialog.findViewById(R.id.save_button).performClick();
        idle();
    }

    @Test
    public void aNewNameGoesToTheSessionTheScreenAndTheUser() {
        changeName("Ada");
        assertEquals("Ada", AppController.Companion.getSessionData().name);
        assertEquals("Ada", profile.nameText.getText().toString());
        assertEquals("Ada", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
    }

    @Test
    public void anEmptyNameChangesNothing() {
        changeName("");
        // The guest keeps the session name "Guest" and a null Firebase display name, so nothing
        // was written, and the dialog must still have closed.
        assertEquals("Guest", AppController.Companion.getSessionData().name);
        assertEquals("Guest", profile.nameText.getText().toString());
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPickedThemeInDarkModeRestartsTheMainScreenWithIts900Style() {
        profile.findViewById(R.id.theme_button).performClick();
        idle();
        // Assumes the picker is the only fragment the profile holds once the theme button has been
        // clicked.
        Fragment picker = profile.getSupportFragmentManager().getFragments().get(0);
        ((ThemePickerFragment) picker).requireView().findViewById(R.id.center_color_23).performClick();
        profile.findViewById(R.id.dark_mode_switch).performClick();
        SharedPreferences prefs = profile.getSharedPreferences("theme_file", 0);
        assertEquals("AppTheme_blue_100", prefs.getString("theme_name", null));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Request code 141 with RESULT_OK must make the main screen finish and start itself again.
        // The intent it starts is used to build the themed copy checked below.
        main.onActivityResult(141, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        MainActivity themed = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TypedArray primary = themed.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        assertEquals(themed.getColor(R.color.blue_900), primary.getColor(0, 0));
        // TypedArray instances must be recycled once read.
        primary.recycle();
    }

    @Test
    public void aLinkedGuestKeepsItsUidAndShowsItsEmail() throws Exception {
        assertEquals(android.view.View.VISIBLE, profile.findViewById(R.id.link_google_button).getVisibility());
        profile.findViewById(R.id.link_google_button).performClick();
        // Answers the sign-in activity started by the link button with RESULT_OK and the data
        // TestSupport.googleResult builds from g-9, Alan and the email.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                TestSupport.googleResult("g-9", "Alan", "alan@example.com"));
        idle();

        // The uid matches the guest's from before linking, so the account was linked onto the
        // guest instead of replacing it with a new sign-in.
        assertEquals(guest.getUid(), FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("alan@example.com", AppController.Companion.getSessionData().email);
        assertEquals("alan@example.com", ((TextView) profile.findViewById(R.id.email_text)).getText().toString());
    }

    @Test
    public void shareOffersTheAppLinkAndStartLogsTheInstanceToken() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Calls the menu handler directly with a RoboMenuItem, so no menu needs inflating.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.telberia"));

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("firebase_instance")) {
            // Passes if any line under this tag starts with the prefix and does not end in "null",
            // so a logged null token does not count.
            logged |= item.msg.startsWith("InstanceID Token: ") && !item.msg.endsWith("null");
        }
        assertTrue(logged);
    }
}
