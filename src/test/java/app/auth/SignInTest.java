/*
 * Drives MainActivity's sign-in flow under Robolectric. Each test starts signed out with an empty
 * store, builds the activity, then either clicks the guest card in its bottom sheet or passes
 * onActivityResult a picker result built by TestSupport. Results are read back from
 * AppController's saved session, the current FirebaseAuth user and the activity's bottomSheet
 * field.
 */
package app.auth;

import static app.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.TestSupport;
import app.note.model.UserData;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.telberia.AppController;
import com.telberia.MainActivity;
import com.telberia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper
     * afterwards lets posted work, such as showing the sign-in sheet, finish before a test
     * inspects it.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void guestCardSavesTheSessionAndClosesTheSheet() {
        MainActivity activity = start();
        activity.bottomSheet.getDialog().findViewById(R.id.guest_login_button).performClick();
        idle();

        UserData session = AppController.Companion.getSessionData();
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), session.uid);
        assertFalse(activity.bottomSheet.isAdded());
    }

    @Test
    public void googleResultSignsInAndSavesTheAccount() throws Exception {
        MainActivity activity = start();
        // The session uid is expected to be the sub placed in the fake id token, not an id
        // generated by Firebase.
        activity.onActivityResult(120, Activity.RESULT_OK, TestSupport.googleResult("g-42", "Ada Lovelace", "ada@example.com"));
        idle();

        UserData session = AppController.Companion.getSessionData();
        assertEquals("g-42", session.uid);
        assertEquals("Ada Lovelace", session.name);
        assertEquals("ada@example.com", session.email);
        assertFalse(activity.bottomSheet.isAdded());
    }

    @Test
    public void cancelledGooglePickLeavesTheSheetAndNoSession() {
        MainActivity activity = start();
        // A cancelled pick must leave the sheet showing and still non-cancelable, so it cannot be
        // dismissed without a sign-in.
        activity.onActivityResult(120, Activity.RESULT_CANCELED, TestSupport.cancelledGoogleResult());
        idle();

        assertNull(AppController.Companion.getSessionData());
        assertTrue(activity.bottomSheet.getDialog().isShowing());
        assertFalse(activity.bottomSheet.isCancelable());
    }

    @Test
    public void aSignedInGuestSeesNoSheetAndGoogleLinksToItsUid() throws Exception {
        // Signing in before the activity is built means no sheet is ever created, so bottomSheet
        // stays null.
        FirebaseUser guest = TestSupport.signInGuest();
        MainActivity activity = start();
        assertNull(activity.bottomSheet);

        activity.onActivityResult(120, Activity.RESULT_OK, TestSupport.googleResult("g-7", "Grace", "grace@example.com"));
        idle();

        UserData session = AppController.Companion.getSessionData();
        // The Google account is linked onto the guest. The session keeps the guest's uid but takes
        // the Google email, and the user is no longer anonymous.
        assertEquals(guest.getUid(), session.uid);
        assertEquals("grace@example.com", session.email);
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
    }
}
