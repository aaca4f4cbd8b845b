package com.telberia;

import a.e.a.b.n.d_2;
import a.e.a.b.n.i0;
import a.e.a.b.n.i_2;
import a.e.a.b.n.k_2;
import a.e.e.j_2;
import a.e.e.p;

import android.content.SharedPreferences;
import android.util.Log;

import app.note.model.UserData;

import com.google.firebase.iid.FirebaseInstanceId;

import d.t.b;

import i.l.c.f_2;
import i.l.c.g_2;

import j.w;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Application subclass that publishes itself through the static instance so the companion can
 * reach SharedPreferences without a Context argument.
 */
public final class AppController extends b {

    public static AppController instance;
    public final static Companion companion = new Companion(null);

    /**
     * One shared HTTP client for the whole process; it is built once when the class loads.
     */
    public static w httpClient = new w(new w.b());

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs right after super.onCreate so that this setup is in place before the instance-id
        // lookup below.
        d.t.a_2.f(this);

        FirebaseInstanceId instanceId = FirebaseInstanceId.b();

        //noinspection KotlinInternalInJava
        g_2.b(instanceId, "FirebaseInstanceId.getInstance()");

        ((i0) instanceId.c()).c(k_2.a,
                new d_2<a.e.c.x.a_2>() {
                    @Override
                    public final void a(i_2<a.e.c.x.a_2> task) {
                        // A null task is treated as a contract breach and thrown rather than
                        // logged.
                        if (task == null) {
                            g_2.f("task");
                            throw null;
                        }

                        if (!task.q()) {
                            Log.w("firebase_instance", "getInstanceId failed", task.l());
                        } else {
                            a.e.c.x.a_2 result = task.m();
                            // The result may be null even on success, so the logged token can read
                            // "null".
                            String token = result != null ? result.a() : null;
                            String msg = AppController.this.getString(R.string.msg_token_fmt);
                            Log.d("firebase_instance", msg + token);
                        }
                    }
                });
    }

    public AppController() {
        super();
        // Set in the constructor, so instance is non-null from before onCreate until process
        // death; code running earlier sees null and gets no preferences.
        instance = this;
    }

    public static final String getSendGridUrl() {
        return "https://api.sendgrid.com/v3/mail/send";
    }

    public static final class Companion {

        public Companion(f_2 defaultClass) {
        }

        public UserData getSessionData() {

            SharedPreferences preference;

            // When instance is null, preference stays null and the method returns null instead of
            // throwing.
            preference = instance == null ? null : instance.getSharedPreferences("user_info", MODE_PRIVATE);
            String data = preference != null ? preference.getString("session_data", null) : null;

            UserData userData = null;

            // A missing key and unparseable JSON both end up returning null, so callers cannot
            // tell the two apart.
            if (data != null) {

                j_2 gson = new j_2();
                try {
                    // parse the stored JSON back into the session object
                    userData = gson.b(data, UserData.class);
                } catch (a.e.e.w e) {
                    e.printStackTrace();
                }
            }

            return userData;
        }

        public void saveSessionData(UserData userData) {

            SharedPreferences sharedPreferences;
            // Unlike getSessionData, a null instance here leaves sharedPreferences null and edit()
            // below throws a NullPointerException.
            sharedPreferences = instance != null ? instance.getSharedPreferences("user_info", MODE_PRIVATE) : null;

            j_2 gson = new j_2();
            StringWriter stringWriter = new StringWriter();
            try {
                gson.f(userData, UserData.class, gson.e(stringWriter));
            } catch (IOException e) {
                // IOException from the writer is rethrown unchecked, so callers see a runtime
                // failure instead of a half-written string.
                throw new p(e);
            }
            String data = stringWriter.toString();

            Log.e("user_data_responce", "00-- " + data);


            // After completing editing data, we should apply them by calling either apply() or commit().  Prefer to use apply(), except on background threads.
            SharedPreferences.Editor editor = sharedPreferences.edit();

            //The commit() method writes the data synchronously, which means that it waits until the data is written to the disk and then returns "true" if the data is successfully saved, "false" otherwise.
            editor.putString("session_data", data);
            // commit() blocks until the disk write finishes, so calling this on the main thread
            // stalls the UI for the write.
            editor.commit();

        }
    }
}
