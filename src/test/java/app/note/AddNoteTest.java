/*
 * Exercises the add-note sheet. Before each test a guest is signed in, MainActivity is built and
 * its cardView is clicked; the AddNoteSheet that opens is kept in sheet. Tests fill its fields,
 * choose colour, tag and people through the dialogs and fragments it opens, press save and read
 * the stored notes back through TestSupport. One test runs SendMailTask on its own against a local
 * MockWebServer by routing AppController's shared HTTP client there.
 */
package app.note;

import static app.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.TestSupport;
import app.colorpicker.ColorPickerFragment;
import app.colorpicker.SendEventDialog;
import app.note.editor.AddNoteSheet;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.telberia.AppController;
import com.telberia.MainActivity;
import com.telberia.R;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AddNoteTest {
    private FirebaseUser user;
    private MainActivity activity;
    private AddNoteSheet sheet;

    @Before
    public void openTheAddSheet() throws Exception {
        TestSupport.reset();
        user = TestSupport.signInGuest();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.cardView).performClick();
        idle();
        sheet = (AddNoteSheet) find(AddNoteSheet.class);
    }

    /**
     * Searches only the activity's own fragment manager, not any child manager. A missing fragment
     * fails the test with an AssertionError instead of returning null.
     */
    private Fragment find(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("not shown: " + type);
    }

    /**
     * The people dialog is taken as the latest dialog, so this must run straight after the click
     * that opens it. The typed address becomes a chip only if the dialog accepts it on save.
     */
    private void addPerson(String address) {
        sheet.requireView().findViewById(R.id.people_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.note_text_view)).getEditText().setText(address);
        dialog.findViewById(R.id.save_button).performClick();
    }

    /**
     * Checks only the direct children of group and needs the whole text to match exactly; nested
     * views are not searched.
     */
    private static View withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                return child;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void aNoteSavedJustAfterMidnightIsStampedHour00() throws Exception {
        // The zone must change before save so that the stamp is formatted in it. Example: at 15:00
        // UTC the offset is 1,800,000 − 54,000,000 = −52,200,000 ms (UTC−14:30), where local time
        // is 00:30. The finally block restores the default zone, which is JVM-wide and so shared
        // by every later test.
        TimeZone zone = TestSupport.halfPastMidnight();
        try {
            ((TextInputLayout) sheet.requireView().findViewById(R.id.note_text_view)).getEditText().setText("Sleep");
            sheet.requireView().findViewById(R.id.save_button).performClick();
            idle();
            String created = (String) TestSupport.notes().get(0).get("create");
            assertTrue(created, created.contains(" 00:"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void savesAProjectWithItsTitleColourTagAndPeople() throws Exception {
        // Calling setText with filter false sets the type to Project without filtering or opening
        // the dropdown.
        View view = sheet.requireView();
        ((AutoCompleteTextView) view.findViewById(R.id.list_spinner)).setText("Project", false);
        ((TextInputLayout) view.findViewById(R.id.title_text_view)).getEditText().setText("Launch");
        ((TextInputLayout) view.findViewById(R.id.note_text_view)).getEditText().setText("Ship the app");
        view.findViewById(R.id.color_picker).performClick();
        // Idling lets the colour picker's fragment transaction commit so find can see it. The test
        // expects center_color_12 to map to red_100.
        idle();
        find(ColorPickerFragment.class).requireView().findViewById(R.id.center_color_12).performClick();
        // The tag dialog is also taken as the latest dialog, and "completed" is matched among the
        // direct children of progress_container.
        view.findViewById(R.id.tag_btn).performClick();
        withText(ShadowDialog.getLatestDialog().findViewById(R.id.progress_container), "completed").performClick();
        addPerson("ann@example.com");
        addPerson("bob@example.org");
        view.findViewById(R.id.save_button).performClick();
        idle();

        List<DocumentSnapshot> notes = TestSupport.notes();
        assertEquals(1, notes.size());
        DocumentSnapshot note = notes.get(0);
        assertEquals(user.getUid(), note.get("uid"));
        assertEquals("Project", note.get("type"));
        assertEquals("Ship the app", note.get("note"));
        assertEquals("Launch", note.get("title"));
        assertEquals("red_100", note.get("color_name"));
        // color_hash is the colour's RGB as six upper-case hex digits with alpha masked off; for
        // example, 0xFF123456 gives "#123456".
        assertEquals(String.format("#%06X", 0xFFFFFF & activity.getColor(R.color.red_100)), note.get("color_hash"));
        assertEquals("completed", note.get("status"));
        // People are stored in friend_list in the order they were added.
        assertEquals(Arrays.asList("ann@example.com", "bob@example.org"), note.get("friend_list"));
        assertTrue((Long) note.get("date_epoch") > 0);
        assertTrue(find(SendEventDialog.class).isAdded());
        assertEquals("Note Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextSavesNothing() throws Exception {
        // No text was typed, so save must store nothing.
        sheet.requireView().findViewById(R.id.save_button).performClick();
        idle();
        assertEquals(0, TestSupport.notes().size());
    }

    @Test
    public void anInvalidAddressAddsNoChip() {
        // Both a malformed address and an empty one are rejected. The toast checked comes from the
        // last attempt.
        addPerson("not-an-address");
        addPerson("");
        assertEquals(0, ((ChipGroup) sheet.requireView().findViewById(R.id.chip_group)).getChildCount());
        assertEquals("Please add valid email id", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendMailTaskPostsOneMailToEveryone() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(202));
            server.start();
            // The interceptor rewrites every request URL to the mock server, so whatever endpoint
            // the task builds, the request lands locally.
            AppController.httpClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(server.url("/v3/mail/send")).build()))
                    .build();
            // get waits up to ten seconds for the task's result, which is the response code the
            // server returned.
            assertEquals(Integer.valueOf(202), new SendMailTask(new ArrayList<>(Arrays.asList("ann@example.com", "bob@example.org")),
                    "Launch", "Ship the app").execute().get(10, TimeUnit.SECONDS));

            // takeRequest returns null on timeout, so a request that never arrives fails on the
            // next line.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            String body = request.getBody().readUtf8();
            assertEquals("POST", request.getMethod());
            assertTrue(request.getHeader("Authorization").startsWith("Bearer "));
            // Both recipients must appear in one request, in list order, rather than in one mail
            // per address.
            assertTrue(body.contains("{\"email\":\"ann@example.com\"},{\"email\":\"bob@example.org\"}"));
            assertTrue(body.contains("\"subject\":\"Launch\""));
            assertTrue(body.contains("\"value\":\"Ship the app\""));
        }
    }
}
