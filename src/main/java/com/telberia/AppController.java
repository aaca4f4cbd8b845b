/*
 * Keeps a static handle to the running application, logs the Firebase instance-ID token at
 * startup, and stores the signed-in user's session as JSON in private preferences. The constructor
 * assigns that handle before onCreate runs, and the Companion session helpers read it to reach the
 * "user_info" preferences file. saveSessionData serializes a UserData with Gson under the
 * "session_data" key, and getSessionData reads that same key back and parses it, so the two must
 * keep the same file and key names. One OkHttpClient is held statically so network calls can share
 * it.
 */
package com.telberia;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.note.model.UserData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.StringWriter;

public final class AppController extends MultiDexApplication {

    /**
     * Assigned in the constructor, so it is non-null as soon as the application object exists; the
     * Companion helpers depend on it.
     */
    public static AppController instance;
    public final static Companion companion = new Companion(null);

    /**
     * Built once when the class loads, so every caller shares one client and its connection pool.
     */
    public static OkHttpClient httpClient = new OkHttpClient.Builder().build();

    @Override
    public void onCreate() {
        super.onCreate();
        // Installs the secondary dex files right after the base class has set up the application.
        MultiDex.install(this);

        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();

        //noinspection KotlinInternalInJava
        Intrinsics.checkExpressionValueIsNotNull(instanceId, "FirebaseInstanceId.getInstance()");

        // The token request runs asynchronously, and the listener is posted to the main thread;
        // the token is only logged, not stored.
        instanceId.getInstanceId().addOnCompleteListener(TaskExecutors.MAIN_THREAD,
                new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public final void onComplete(Task<InstanceIdResult> task) {
                        if (task == null) {
                            Intrinsics.checkNotNullParameter(task, "task");
                            throw null;
                        }

                        // On failure only a warning with the task's exception is logged, and
                        // startup carries on.
                        if (!task.isSuccessful()) {
                            Log.w("firebase_instance", "getInstanceId failed", task.getException());
                        } else {
                            InstanceIdResult result = task.getResult();
                            // A null result gives a null token, which string concatenation below
                            // prints as the text "null".
                            String token = result != null ? result.getToken() : null;
                            // The resource text is used as a plain prefix joined to the token, not
                            // passed format arguments.
                            String msg = AppController.this.getString(R.string.msg_token_fmt);
                            Log.d("firebase_instance", msg + token);
                        }
                    }
                });
    }

    public AppController() {
        super();
        instance = this;
    }

    public static final String getSendGridUrl() {
        return "https://api.sendgrid.com/v3/mail/send";
    }

    public static final class Companion {

        /**
         * The argument is ignored; the static companion field passes null.
         */
        public Companion(DefaultConstructorMarker defaultClass) {
        }

        /**
         * Returns null in three cases: there is no application instance yet, nothing is stored
         * under the key, or the stored text is malformed JSON.
         */
        public static UserData getSessionData() {

            SharedPreferences preference;

            preference = instance == null ? null : instance.getSharedPreferences("user_info", MODE_PRIVATE);
            String data = preference != null ? preference.getString("session_data", null) : null;

            UserData userData = null;

            if (data != null) {

                Gson gson = new Gson();
                try {
                    // parse the stored JSON back into the session object
                    userData = gson.fromJson(data, UserData.class);
                } catch (JsonSyntaxException e) {
                    // A syntax error is printed and the method returns null instead of throwing.
                    e.printStackTrace();
                }
            }

            return userData;
        }

        /**
         * Overwrites any earlier session under the same key, so getSessionData then returns this
         * user.
         */
        public static void saveSessionData(UserData userData) {

            SharedPreferences sharedPreferences;
            sharedPreferences = instance != null ? instance.getSharedPreferences("user_info", MODE_PRIVATE) : null;

            Gson gson = new Gson();
            StringWriter stringWriter = new StringWriter();
            try {
                // Writes through a JsonWriter into the StringWriter; an IOException is rethrown as
                // Gson's unchecked JsonIOException, so callers need no try block.
                gson.toJson(userData, UserData.class, gson.newJsonWriter(stringWriter));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            String data = stringWriter.toString();

            Log.e("user_data_responce", "00-- " + data);


            // After completing editing data, we should apply them by calling either apply() or commit().  Prefer to use apply(), except on background threads.
            SharedPreferences.Editor editor = sharedPreferences.edit();

            //The commit() method writes the data synchronously, which means that it waits until the data is written to the disk and then returns "true" if the data is successfully saved, "false" otherwise.
            editor.putString("session_data", data);
            editor.commit();

        }
    }
}
