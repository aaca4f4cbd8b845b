/*
 * Loads a signed-in user's notes for a period (today, this week or this month) from the Firestore
 * "notes" collection and publishes them as LiveData. Results are kept per period code in
 * notesByType, so a later load of the same period republishes the stored list without a query. A
 * query's completion listener is given this model and the period code. showNotes publishes a list
 * and stores it under that code, and removeCachedNotes forces the next load to query again.
 */
package app.ui.calendar;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.NotesQueryCompleteListener;
import app.note.callback.NoteListView;
import app.note.model.NoteData;
import app.note.model.UserData;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.telberia.AppController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class NotesViewModel extends ViewModel implements NoteListView {
    /**
     * Keys are String.valueOf(period code), for example "1" for the week.
     */
    public HashMap<String, ArrayList<NoteData>> notesByType = new HashMap<>();
    public final MutableLiveData<ArrayList<NoteData>> mutableNotes;
    public final LiveData<ArrayList<NoteData>> notes;

    public NotesViewModel() {
        MutableLiveData<ArrayList<NoteData>> liveData = new MutableLiveData<>();
        // Starts with an empty list so observers never receive null before the first load.
        liveData.setValue(new ArrayList<>());
        mutableNotes = liveData;
        notes = mutableNotes;
    }

    @Override
    public void showNotes(ArrayList<NoteData> notesList, String type) {
        // LiveData.setValue must be called on the main thread.
        mutableNotes.setValue(notesList);
        notesByType.put(type, notesList);
    }

    public final void loadNotesForPeriod(int type) {
        // A cache hit republishes the stored list at once and skips the date work and the query.
        if (notesByType.containsKey(String.valueOf(type))) {
            mutableNotes.setValue(notesByType.get(String.valueOf(type)));
            return;
        }
        // Bounds are epoch seconds, the start included and the end left out; an unknown type
        // leaves both at 0, and that query can match nothing.
        long startTime = 0L;
        long endTime = 0L;
        switch (type) {
            case 1: {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 0); //anything 0 - 23
                cal.clear(Calendar.MINUTE);
                cal.clear(Calendar.SECOND);
                cal.clear(Calendar.MILLISECOND);
                // Moves back to the locale's first day of the week at midnight. Adding one week
                // below gives the next week's start, which is the end bound the query leaves out.
                cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

                System.out.println("Start of this week:       " + cal.getTime());
                System.out.println("... in milliseconds:      " + cal.getTimeInMillis());
                long startTimeMillis = cal.getTimeInMillis();
                startTime = startTimeMillis / 1000;

                cal.add(Calendar.WEEK_OF_YEAR, 1);
                System.out.println("Start of the next week:   " + cal.getTime());
                System.out.println("... in milliseconds:      " + cal.getTimeInMillis());
                long endTimeMillis = cal.getTimeInMillis();
                endTime = endTimeMillis / 1000;
                break;
            }
            case 0: {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Builds today's local bounds as text and parses them. The milliseconds are
                // divided by 1000 because the date_epoch field is compared in seconds.
                startTime = parseTimeMillis(dateFormat.format(new Date()) + " 00:00:00") / 1000;
                endTime = parseTimeMillis(dateFormat.format(new Date()) + " 23:59:59") / 1000;
                break;
            }
            case 2: {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.clear(Calendar.MINUTE);
                cal.clear(Calendar.SECOND);
                cal.clear(Calendar.MILLISECOND);
                // The first of this month at midnight. Adding one month gives the first of the
                // next month, which is the end bound the query leaves out.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                System.out.println("Start of the month:       " + cal.getTime());
                System.out.println("... in milliseconds:      " + cal.getTimeInMillis());
                long startTimeMillis = cal.getTimeInMillis();
                startTime = startTimeMillis / 1000;

                cal.add(Calendar.MONTH, 1);
                System.out.println("Start of the next month:  " + cal.getTime());
                System.out.println("... in milliseconds:      " + cal.getTimeInMillis());
                long endTimeMillis = cal.getTimeInMillis();
                endTime = endTimeMillis / 1000;
                break;
            }
            default:
                break;
        }

        Log.d("data_filter", "inside complete " + startTime + " -- " + endTime);
        UserData userData = AppController.Companion.getSessionData();
        String uid = null;
        if (userData != null) {
            uid = userData.uid;
        }
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // Without a session uid no query runs, and observers keep the last published list.
        if (uid != null) {
            // Filters by user and by a half-open date_epoch range in seconds, sorted ascending.
            // Firestore may require a composite index for an equality filter combined with a range
            // filter on another field.
            firestore.collection("notes")
                    .whereEqualTo("uid", uid)
                    .whereGreaterThanOrEqualTo("date_epoch", startTime)
                    .whereLessThan("date_epoch", endTime)
                    .orderBy("date_epoch", Query.Direction.ASCENDING)
                    .get()
                    .addOnCompleteListener(new NotesQueryCompleteListener(this, type));
        }
    }

    /**
     * Parses "yyyy-MM-dd kk:mm:ss" in the default time zone and returns epoch milliseconds. It
     * returns 0 if parsing fails, and callers then get 0 as a bound.
     */
    public final long parseTimeMillis(String timeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        long time = 0L;
        try {
            Date date = sdf.parse(timeStr);
            time = date.getTime();
            Log.d("api_call", " -- " + time);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return time;
    }

    /**
     * Only forgets the stored list. Observers keep the value they already have until the next load
     * publishes a new one.
     */
    public final void removeCachedNotes(int type) {
        if (notesByType.containsKey(String.valueOf(type))) {
            notesByType.remove(String.valueOf(type));
        }
    }
}
