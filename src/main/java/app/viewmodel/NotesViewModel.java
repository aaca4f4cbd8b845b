package app.viewmodel;

import a.e.a.c.x.z;
import a.e.a.b.n.i_2;
import a.e.c.d_2;
import a.e.c.u.k_2;
import a.e.c.u.n;
import a.e.c.u.x;

import androidx.lifecycle.LiveData;

import app.NotesSnapshotListener;
import app.note.callback.NoteListView;
import app.note.model.NoteData;
import app.note.model.UserData;

import com.telberia.AppController;

import d.p.q;
import d.p.y;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the displayed note list and current type, plus a per-type cache filled by showNotes.
 */
public final class NotesViewModel extends y implements NoteListView {

    public final q<ArrayList<NoteData>> mutableNotes = new q<>();
    public final q<String> mutableQuery = new q<>();

    public HashMap<String, ArrayList<NoteData>> notesByType = new HashMap<>();

    public final LiveData<ArrayList<NoteData>> notesData;
    public final LiveData<String> queryData;

    @Override
    public void showNotes(ArrayList<NoteData> noteArrayList, String type) {
        if (type == null) {
            Intrinsics.throwParameterIsNullException("type");
            throw null;
        } else {
            NoteSortComparatorAlt<NoteData> comparator;
            if (Intrinsics.areEqual(type, "ToDo")) {
                List list = noteArrayList;
                if (list.size() > 1) {
                    comparator = new NoteSortComparatorAlt<>(0);
                    if (list.size() > 1) {
                        Collections.sort(noteArrayList, comparator);
                    }
                }

                list = noteArrayList;
                // Lists of size 0 or 1 skip sorting; reversing them changes nothing.
                if (list.size() <= 1) {
                    Collections.reverse(noteArrayList);
                    this.mutableNotes.h(noteArrayList);
                    this.notesByType.put(type, noteArrayList);
                    return;
                }

                comparator = new NoteSortComparatorAlt<>(1);
                if (list.size() > 1) {
                    Collections.sort(noteArrayList, comparator);
                }

                Collections.reverse(noteArrayList);
                this.mutableNotes.h(noteArrayList);
                this.notesByType.put(type, noteArrayList);
            } else {
                List list = noteArrayList;
                if (list.size() <= 1) {
                    Collections.reverse(noteArrayList);
                    this.mutableNotes.h(noteArrayList);
                    this.notesByType.put(type, noteArrayList);
                    return;
                }

                comparator = new NoteSortComparatorAlt<>(2);
                if (list.size() > 1) {
                    Collections.sort(noteArrayList, comparator);
                }

                Collections.reverse(noteArrayList);
                this.mutableNotes.h(noteArrayList);
                this.notesByType.put(type, noteArrayList);
            }

        }
    }

    /**
     * Publishes the query first, then serves the cached list for that type if present, otherwise
     * queries Firestore.
     */
    public final void loadNotes(String query) {
        if (query == null) {
            Intrinsics.throwParameterIsNullException("query");
            throw null;
        } else {
            this.mutableQuery.h(query);
            // Cached lists are sorted and reversed again in place. This is not a no-op: the list
            // arrives already reversed, so the stable sorts rebuild the ordering, and the reverse
            // then restores the original order.
            if (this.notesByType.containsKey(query)) {
                NoteSortComparator<NoteData> comparator;
                if (Intrinsics.areEqual(query, "ToDo")) {
                    Object cached = this.notesByType.get(query);
                    if (cached == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Intrinsics.checkExpressionValueIsNotNull(cached, "mapValue[query]!!");
                    List list = (List) cached;
                    if (list.size() > 1) {
                        comparator = new NoteSortComparator<>(0);
                        if (list.size() > 1) {
                            Collections.sort(list, comparator);
                        }
                    }

                    cached = this.notesByType.get(query);
                    if (cached == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Intrinsics.checkExpressionValueIsNotNull(cached, "mapValue[query]!!");
                    list = (List) cached;
                    if (list.size() > 1) {
                        comparator = new NoteSortComparator<>(1);
                        if (list.size() > 1) {
                            Collections.sort(list, comparator);
                        }
                    }

                    cached = this.notesByType.get(query);
                    if (cached == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Intrinsics.checkExpressionValueIsNotNull(cached, "mapValue[query]!!");
                    Collections.reverse((List<?>) cached);
                    this.mutableNotes.h(this.notesByType.get(query));
                } else {
                    Object cached = this.notesByType.get(query);
                    if (cached == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Intrinsics.checkExpressionValueIsNotNull(cached, "mapValue[query]!!");
                    List list = (List) cached;
                    if (list.size() > 1) {
                        comparator = new NoteSortComparator<>(2);
                        if (list.size() > 1) {
                            Collections.sort(list, comparator);
                        }
                    }

                    cached = this.notesByType.get(query);
                    if (cached == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Intrinsics.checkExpressionValueIsNotNull(cached, "mapValue[query]!!");
                    Collections.reverse((List<?>) cached);
                    this.mutableNotes.h(this.notesByType.get(query));
                }

            } else {
                AppController.Companion companion = AppController.companion;
                UserData sessionData = companion.getSessionData();
                String uid;
                if (sessionData != null) {
                    uid = sessionData.uid;
                } else {
                    uid = null;
                }

                d_2 firebaseApp = d_2.c();
                z.v(firebaseApp, "Provided FirebaseApp must not be null.");
                firebaseApp.a();
                n component = firebaseApp.d_5.a(n.class);
                z.v(component, "Firestore component is not present.");
                // default Firestore instance, created on first use
                k_2 firestore;
                synchronized (component) {
                    firestore = component.a.get("(default)");
                    if (firestore == null) {
                        firestore = k_2.b(component.c, component.b, component.d_5, "(default)", component, component.e);
                        component.a.put("(default)", firestore);
                    }
                }
                Intrinsics.checkExpressionValueIsNotNull(firestore, "FirebaseFirestore.getInstance()");
                // Without a session uid no query is made and the previous notes stay published.
                if (uid != null) {
                    // Filters notes by owner uid and by the requested type; the result is
                    // delivered through showNotes with this type.
                    i_2<x> task = firestore.a("notes").f("uid", uid).f("type", query).a();
                    task.c(a.e.a.b.n.k_2.a, new NotesSnapshotListener<>(this, query));
                }

            }
        }
    }

    /**
     * Drops the cached list so the next loadNotes for this type queries Firestore again.
     */
    public final void removeCached(String value) {
        if (value == null) {
            Intrinsics.throwParameterIsNullException("value");
            throw null;
        } else {
            if (this.notesByType.containsKey(value)) {
                this.notesByType.remove(value);
            }

        }
    }

    public NotesViewModel() {
        // Starts with an empty list and the "Note" type so observers receive values at once.
        this.mutableNotes.h(new ArrayList<>());
        this.mutableQuery.h("Note");
        this.notesData = this.mutableNotes;
        this.queryData = this.mutableQuery;
    }

    /**
     * Kind 0 and 2 compare created and kind 1 compares status; any other kind throws on compare.
     */
    public static final class NoteSortComparatorAlt<T> implements Comparator<T> {

        public final int kind;

        @Override
        public final int compare(T first, T second) {
            switch (this.kind) {
                case 0:
                    return z.D(((NoteData) first).created, ((NoteData) second).created);
                case 1:
                    return z.D(((NoteData) first).status, ((NoteData) second).status);
                case 2:
                    return z.D(((NoteData) first).created, ((NoteData) second).created);
                default:
                    throw null;
            }
        }

        public NoteSortComparatorAlt(int kind) {
            this.kind = kind;
        }

    }

    public static final class NoteSortComparator<T> implements Comparator<T> {

        public final int kind;

        @Override
        public final int compare(T first, T second) {
            switch (this.kind) {
                case 0:
                    return z.D(((NoteData) first).created, ((NoteData) second).created);
                case 1:
                    return z.D(((NoteData) first).status, ((NoteData) second).status);
                case 2:
                    return z.D(((NoteData) first).created, ((NoteData) second).created);
                default:
                    throw null;
            }
        }

        public NoteSortComparator(int kind) {
            this.kind = kind;
        }
    }

}
