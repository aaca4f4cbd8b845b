/*
 * Builds a SendGrid mail/send JSON body on a background thread: one personalization whose to list
 * holds every friend, the sender from resources, the title as subject and the message as a single
 * text/plain content. It posts that body through the shared OkHttp client and returns what the
 * call produced.
 */
package app.note;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telberia.AppController;
import com.telberia.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Mails a note to its people: one SendGrid v3 mail/send request, with the key and the sender taken
 * from the settings. The result is the HTTP status code, or -1 when the request could not be made.
 */
public final class SendMailTask extends AsyncTask<String, Void, Integer> {
    public final ArrayList<String> friends;
    public final String title;
    public final String message;

    public SendMailTask(ArrayList<String> friends, String title, String message) {
        this.friends = friends;
        this.title = title;
        this.message = message;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Each friend string becomes {"email": friend}, so ["a@x", "b@y"] gives
        // [{"email":"a@x"},{"email":"b@y"}]; an empty list sends an empty to array.
        JsonArray to = new JsonArray();
        for (String friend : friends) {
            JsonObject address = new JsonObject();
            address.addProperty("email", friend);
            to.add(address);
        }
        JsonObject personalization = new JsonObject();
        personalization.add("to", to);
        JsonArray personalizations = new JsonArray();
        personalizations.add(personalization);
        JsonObject from = new JsonObject();
        from.addProperty("email", AppController.instance.getString(R.string.sendgrid_sender));
        JsonObject content = new JsonObject();
        content.addProperty("type", "text/plain");
        content.addProperty("value", message);
        JsonArray contents = new JsonArray();
        contents.add(content);
        // Resulting shape:
        // {"personalizations":[{"to":[...]}],"from":{"email":sender},"subject":title,"content":[{"type":"text/plain","value":message}]}.
        JsonObject mail = new JsonObject();
        mail.add("personalizations", personalizations);
        mail.add("from", from);
        mail.addProperty("subject", title);
        mail.add("content", contents);

        Request request = new Request.Builder()
                .url(AppController.getSendGridUrl())
                .header("Authorization", "Bearer " + AppController.instance.getString(R.string.sendgrid_api_key))
                .post(RequestBody.create(mail.toString(), MediaType.get("application/json")))
                .build();
        // execute blocks until the service answers, which is why it runs in doInBackground;
        // try-with-resources closes the response. Any status, 4xx included, is returned as it is,
        // and only an IOException gives -1.
        try (Response response = AppController.httpClient.newCall(request).execute()) {
            Log.d("send_mail", "mail/send answered " + response.code());
            return response.code();
        } catch (IOException e) {
            Log.w("send_mail", "mail/send failed", e);
            return -1;
        }
    }
}
