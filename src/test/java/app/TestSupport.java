package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import app.note.model.UserData;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.telberia.AppController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Shared set-up for the tests: a clean store, a signed-in user and Google's account picker result. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Robolectric leaves work posted to the main looper queued until the looper is idled. Tests
     * call this after each click or start-up so that posted callbacks have run before they assert.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs out and empties the notes collection. */
    public static void reset() throws Exception {
        // The Firebase instances are shared by every test in the JVM, so each test clears the user
        // and the notes left by the one before.
        FirebaseAuth.getInstance().signOut();
        for (DocumentSnapshot doc : notes()) {
            FirebaseFirestore.getInstance().collection("notes").document(doc.getId()).delete();
        }
    }

    /** A guest signed in with its session saved, as the sign-in sheet leaves it. */
    public static FirebaseUser signInGuest() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signInAnonymously().getResult().getUser();
        // Saving the session as well as signing in lets MainActivity start without the sign-in
        // sheet, as SignInTest checks.
        AppController.Companion.saveSessionData(new UserData("Guest", user.getUid(), null, null));
        return user;
    }

    /** Makes the default time zone one where it is now half past midnight; returns the zone it replaced. */
    public static TimeZone halfPastMidnight() {
        TimeZone old = TimeZone.getDefault();
        // The offset is 30 minutes minus the time since UTC midnight. At 14:00 UTC that is
        // 1,800,000 − 50,400,000 = −48,600,000 ms (−13:30), which gives 00:30 local. It always
        // lies between about −23:30 and +00:30, so the int cast cannot overflow.
        TimeZone.setDefault(new SimpleTimeZone((int) (30 * 60_000L - System.currentTimeMillis() % 86_400_000L), "00:30"));
        return old;
    }

    public static List<DocumentSnapshot> notes() throws Exception {
        return FirebaseFirestore.getInstance().collection("notes").get().getResult().getDocuments();
    }

    /**
     * The epoch is in seconds and create is "yyyy-MM-dd HH:mm:ss", as the tests pass them. No
     * title or colour is set, so those fields stay absent.
     */
    public static Map<String, Object> note(String uid, String type, String text, String create, long epoch, String status) {
        Map<String, Object> note = new HashMap<>();
        note.put("uid", uid);
        note.put("type", type);
        note.put("note", text);
        note.put("create", create);
        note.put("date_epoch", epoch);
        note.put("status", status);
        return note;
    }

    public static String store(Map<String, Object> note) throws Exception {
        // document() with no path picks a new id. The id is returned so tests can find this
        // document again after edits or deletes.
        com.google.firebase.firestore.DocumentReference doc = FirebaseFirestore.getInstance().collection("notes").document();
        doc.set(note);
        return doc.getId();
    }

    /** The result Google's account picker hands back, for an account whose id token names sub, name and email. */
    public static Intent googleResult(String sub, String name, String email) throws Exception {
        // Values are spliced in without escaping, so they must not hold quotes or backslashes.
        String claims = "{\"sub\":\"" + sub + "\",\"name\":\"" + name + "\",\"email\":\"" + email + "\"}";
        // The claims go in the middle of three dot-separated parts, as base64url with no padding
        // or line breaks, as that token format needs. The signature part is a fixed string.
        String token = "e30." + Base64.encodeToString(claims.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
        // expirationTime is in seconds, one hour (3600) past now.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + sub + "\",\"tokenId\":\"" + token + "\",\"email\":\""
                + email + "\",\"displayName\":\"" + name + "\",\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600)
                + ",\"obfuscatedIdentifier\":\"" + sub + "\",\"grantedScopes\":[\"email\"]}");
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    public static Intent cancelledGoogleResult() {
        // Carries only a status and no account.
        return new Intent().putExtra("googleSignInStatus", new Status(12501));
    }
}
