/*
 * Holds the notes shown for one note type at a time and exposes both the list and the current type
 * as LiveData. loadNotes first records the type, then either re-sorts and publishes the list
 * cached for it in notesByType, or, when none is cached and the session has a uid, starts a
 * Firestore query of "notes" for that uid and type, attaching a NotesSnapshotListener on the main
 * thread. showNotes takes a fetched list for a type, drops it if that type is no longer current,
 * then sorts, reverses, publishes and caches it. removeCached clears one type so its next
 * loadNotes queries again. The type starts as "Note" with an empty list.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.NotesSnapshotListener;
import app.note.callback.NoteListView;
import app.note.model.NoteData;
import app.note.model.UserData;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.telberia.AppController;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public final class NotesViewModel extends ViewModel implements NoteListView {

    /**
     * The list currently published to observers.
     */
    public final MutableLiveData<ArrayList<NoteData>> mutableNotes = new MutableLiveData<>();
    /**
     * The note type currently selected; showNotes compares against it.
     */
    public final MutableLiveData<String> mutableQuery = new MutableLiveData<>();

    /**
     * Cache of lists by type; the same ArrayList object is both cached and published, so sorting a
     * cached list in place also reorders the list observers hold.
     */
    public HashMap<String, ArrayList<NoteData>> notesByType = new HashMap<>();

    /**
     * Read-only views of the mutable fields, assigned in the constructor.
     */
    public final LiveData<ArrayList<NoteData>> notesData;
    public final LiveData<String> queryData;

    @Override
    public void showNotes(ArrayList<NoteData> noteArrayList, String type) {
        if (type == null) {
            Intrinsics.checkNotNullParameter(type, "type");
            throw null;
        } else {
            // A late result for a type that is no longer picked is dropped; picking it again
            // queries anew.
            if (!Intrinsics.areEqual(type, this.mutableQuery.getValue())) {
                return;
            }
            NoteSortComparatorAlt<NoteData> comparator;
            if (Intrinsics.areEqual(type, "ToDo")) {
                // Example: (status 0, "a"), (1, "b"), (0, "c") sorts by created to a, b, c, by
                // status to (0,a), (0,c), (1,b), and reverses to (1,b), (0,c), (0,a).
                if (noteArrayList.size() > 1) {
                    comparator = new NoteSortComparatorAlt<>(0);
                    if (noteArrayList.size() > 1) {
                        Collections.sort(noteArrayList, comparator);
                    }
                }

                // Lists of zero or one note need no sorting; reversing them changes nothing, so
                // they are published and cached as they are.
                if (noteArrayList.size() <= 1) {
                    Collections.reverse(noteArrayList);
                    this.mutableNotes.setValue(noteArrayList);
                    this.notesByType.put(type, noteArrayList);
                    return;
                }

                comparator = new NoteSortComparatorAlt<>(1);
                if (noteArrayList.size() > 1) {
                    Collections.sort(noteArrayList, comparator);
                }

                Collections.reverse(noteArrayList);
                this.mutableNotes.setValue(noteArrayList);
                this.notesByType.put(type, noteArrayList);
            } else {
                // Other types are ordered by created alone, ascending, then reversed, so the
                // latest created value comes first.
                if (noteArrayList.size() <= 1) {
                    Collections.reverse(noteArrayList);
                    this.mutableNotes.setValue(noteArrayList);
                    this.notesByType.put(type, noteArrayList);
                    return;
                }

                // compareValues sorts null created values before any others, so after the reverse
                // they end up last.
                comparator = new NoteSortComparatorAlt<>(2);
                if (noteArrayList.size() > 1) {
                    Collections.sort(noteArrayList, comparator);
                }

                Collections.reverse(noteArrayList);
                this.mutableNotes.setValue(noteArrayList);
                this.notesByType.put(type, noteArrayList);
            }

        }
    }

    public final void loadNotes(String query) {
        if (query == null) {
            Intrinsics.checkNotNullParameter(query, "query");
            throw null;
        } else {
            // The type is set before any query starts so a result for this type passes the check
            // in showNotes.
            this.mutableQuery.setValue(query);
            // A cached list is already in reversed order; sorting it fully again before reversing
            // gives the same order as the first time for distinct keys.
            if (this.notesByType.containsKey(query)) {
                NoteSortComparator<NoteData> comparator;
                if (Intrinsics.areEqual(query, "ToDo")) {
                    ArrayList<NoteData> cached = this.notesByType.get(query);
                    if (cached == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Intrinsics.checkExpressionValueIsNotNull(cached, "mapValue[query]!!");
                    if (cached.size() > 1) {
                        comparator = new NoteSortComparator<>(0);
                        if (cached.size() > 1) {
                            Collections.sort(cached, comparator);
                        }
                    }

                    // The cached list is fetched again from the map between steps, though it is
                    // the same object each time.
                    cached = this.notesByType.get(query);
                    if (cached == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Intrinsics.checkExpressionValueIsNotNull(cached, "mapValue[query]!!");
                    if (cached.size() > 1) {
                        comparator = new NoteSortComparator<>(1);
                        if (cached.size() > 1) {
                            Collections.sort(cached, comparator);
                        }
                    }

                    cached = this.notesByType.get(query);
                    if (cached == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Intrinsics.checkExpressionValueIsNotNull(cached, "mapValue[query]!!");
                    Collections.reverse(cached);
                    // The same list object goes to setValue again, so observers are notified of
                    // the re-sorted list.
                    this.mutableNotes.setValue(this.notesByType.get(query));
                } else {
                    ArrayList<NoteData> cached = this.notesByType.get(query);
                    if (cached == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Intrinsics.checkExpressionValueIsNotNull(cached, "mapValue[query]!!");
                    if (cached.size() > 1) {
                        comparator = new NoteSortComparator<>(2);
                        if (cached.size() > 1) {
                            Collections.sort(cached, comparator);
                        }
                    }

                    cached = this.notesByType.get(query);
                    if (cached == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Intrinsics.checkExpressionValueIsNotNull(cached, "mapValue[query]!!");
                    Collections.reverse(cached);
                    this.mutableNotes.setValue(this.notesByType.get(query));
                }

            } else {
                // With no session data there is no uid, nothing is queried and the published list
                // stays as it was, while the query already names the new type.
                UserData sessionData = AppController.Companion.getSessionData();
                String uid;
                if (sessionData != null) {
                    uid = sessionData.uid;
                } else {
                    uid = null;
                }

                // default Firestore instance, created on first use
                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(firestore, "FirebaseFirestore.getInstance()");
                if (uid != null) {
                    // Both filters are equality matches; get() runs asynchronously and returns a
                    // Task.
                    Task<QuerySnapshot> task = firestore.collection("notes").whereEqualTo("uid", uid).whereEqualTo("type", query).get();
                    // TaskExecutors.MAIN_THREAD runs the listener on the main thread, where
                    // LiveData.setValue must be called.
                    task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new NotesSnapshotListener(this, query));
                }

            }
        }
    }

    /**
     * Drops the cached list for a type so the next loadNotes for it goes to Firestore; an uncached
     * type is left as is.
     */
    public final void removeCached(String type) {
        if (type == null) {
            Intrinsics.checkNotNullParameter(type, "type");
            throw null;
        } else {
            if (this.notesByType.containsKey(type)) {
                this.notesByType.remove(type);
            }

        }
    }

    /**
     * The starting values are set before the read-only fields are assigned so observers first see
     * an empty list and the type "Note".
     */
    public NotesViewModel() {
        this.mutableNotes.setValue(new ArrayList<>());
        this.mutableQuery.setValue("Note");
        this.notesData = this.mutableNotes;
        this.queryData = this.mutableQuery;
    }

    /**
     * Compares notes by created for kinds 0 and 2 and by status for kind 1; showNotes uses it.
     * Elements are cast to NoteData, and any other kind throws.
     */
    public static final class NoteSortComparatorAlt<T> implements Comparator<T> {

        public final int kind;

        @Override
        public final int compare(T first, T second) {
            switch (this.kind) {
                case 0:
                    return ComparisonsKt.compareValues(((NoteData) first).created, ((NoteData) second).created);
                case 1:
                    return ComparisonsKt.compareValues(((NoteData) first).status, ((NoteData) second).status);
                case 2:
                    return ComparisonsKt.compareValues(((NoteData) first).created, ((NoteData) second).created);
                default:
                    throw null;
            }
        }

        public NoteSortComparatorAlt(int kind) {
            this.kind = kind;
        }

    }

    /**
     * Compares the same way as NoteSortComparatorAlt, with kinds 0 and 2 by created and 1 by
     * status; loadNotes uses it for cached lists.
     */
    public static final class NoteSortComparator<T> implements Comparator<T> {

        public final int kind;

        @Override
        public final int compare(T first, T second) {
            switch (this.kind) {
                case 0:
                    return ComparisonsKt.compareValues(((NoteData) first).created, ((NoteData) second).created);
                case 1:
                    return ComparisonsKt.compareValues(((NoteData) first).status, ((NoteData) second).status);
                case 2:
                    return ComparisonsKt.compareValues(((NoteData) first).created, ((NoteData) second).created);
                default:
                    throw null;
            }
        }

        public NoteSortComparator(int kind) {
            this.kind = kind;
        }
    }

}
