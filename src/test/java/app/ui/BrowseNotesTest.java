/*
 * Checks how stored notes reach MainActivity's lists. Notes are written straight to the notes
 * collection with TestSupport.note and store, usually before the activity is built. A guest is
 * signed in for each test, and a note owned by "someone-else" checks that only the user's notes
 * appear. The type strip at type_list drives app.viewmodel.NotesViewModel's notesData. The
 * notifications screen uses app.ui.calendar.NotesViewModel, whose notes follow the selected period
 * tab and a refresh.
 */
package app.ui;

import static app.TestSupport.idle;
import static app.TestSupport.note;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.TestSupport;
import app.calendar.TaskListAdapter;
import app.note.editor.AddNoteSheet;
import app.note.model.NoteData;
import app.ui.calendar.CalendarFragment;
import app.ui.notifications.NotificationsFragment;
import app.viewmodel.NotesViewModel;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.telberia.MainActivity;
import com.telberia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseNotesTest {
    private String uid;
    private MainActivity activity;
    /**
     * Epoch seconds, taken once per test instance so that every note stored with now shares one
     * value; JUnit makes a new instance for each test method.
     */
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        uid = TestSupport.signInGuest().getUid();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Keeps only each note's text, in list order, so assertions can compare order directly.
     */
    private static List<String> texts(List<NoteData> notes) {
        List<String> texts = new ArrayList<>();
        for (NoteData note : notes) {
            texts.add(note.note);
        }
        return texts;
    }

    @Test
    public void pickingATypeListsTheUsersNotesOfThatTypeInOrder() throws Exception {
        TestSupport.store(note(uid, "ToDo", "old open", "2026-01-01 10:00:00", now, "ongoing"));
        TestSupport.store(note(uid, "ToDo", "done", "2026-01-02 10:00:00", now, "complete"));
        TestSupport.store(note(uid, "ToDo", "new open", "2026-01-03 10:00:00", now, "ongoing"));
        TestSupport.store(note(uid, "Note", "a plain note", "2026-01-04 10:00:00", now, "ongoing"));
        TestSupport.store(note("someone-else", "ToDo", "not mine", "2026-01-05 10:00:00", now, "ongoing"));
        start();

        RecyclerView types = activity.findViewById(R.id.type_list);
        types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_click).performClick();
        idle();

        // The provider returns the view model instance the activity already holds, so its
        // notesData is what the list shows.
        NotesViewModel viewModel = new ViewModelProvider(activity).get(NotesViewModel.class);
        // ToDo: by status, newest first within a status
        assertEquals(Arrays.asList("new open", "old open", "done"), texts(viewModel.notesData.getValue()));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());

        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_click).performClick();
        idle();
        assertEquals(Arrays.asList("a plain note"), texts(viewModel.notesData.getValue()));

        // Project's query answers after the cached Note list is shown again: Note's list stays
        viewModel.loadNotes("Project");
        // Both loads are issued before idling, so both answers arrive afterwards.
        viewModel.loadNotes("Note");
        idle();
        assertEquals(Arrays.asList("a plain note"), texts(viewModel.notesData.getValue()));
    }

    @Test
    public void savingANoteOfAnotherTypeMovesTheStripToThatType() throws Exception {
        TestSupport.store(note(uid, "Note", "a plain note", "2026-01-04 10:00:00", now, "ongoing"));
        start();
        // Clicking cardView opens the add sheet, which is then found by scanning the activity's
        // fragments.
        activity.findViewById(R.id.cardView).performClick();
        idle();
        View sheet = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddNoteSheet) {
                sheet = fragment.requireView();
            }
        }
        ((AutoCompleteTextView) sheet.findViewById(R.id.list_spinner)).setText("ToDo", false);
        ((TextInputLayout) sheet.findViewById(R.id.note_text_view)).getEditText().setText("Buy milk");
        sheet.findViewById(R.id.save_button).performClick();
        idle();

        NotesViewModel viewModel = new ViewModelProvider(activity).get(NotesViewModel.class);
        assertEquals(Arrays.asList("Buy milk"), texts(viewModel.notesData.getValue()));
        RecyclerView types = activity.findViewById(R.id.type_list);
        // selectedPosition moving to 1 shows the strip followed the saved note's type without any
        // click. Clicking position 0 then brings the Note list back.
        assertEquals(1, ((TaskListAdapter) types.getAdapter()).selectedPosition);
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_click).performClick();
        idle();
        assertEquals(Arrays.asList("a plain note"), texts(viewModel.notesData.getValue()));
    }

    @Test
    public void periodTabsKeepTheirNotesAndSwipeRefreshFindsNewOnes() throws Exception {
        // monthStart is local midnight on the 1st of this month. MILLISECOND is not cleared, but
        // the division by 1000 below drops it, so the epoch lands on the month's first second.
        Calendar monthStart = Calendar.getInstance();
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Created today at 00:30 local time, with date_epoch set to now.
        TestSupport.store(note(uid, "Note", "just after midnight", today + " 00:30:00", now, "ongoing"));
        TestSupport.store(note(uid, "Note", "now", "2026-12-12 10:00:00", now, "ongoing"));
        // a note at the very start of the month belongs to it
        TestSupport.store(note(uid, "Note", "month start", "2026-12-01 00:00:00", monthStart.getTimeInMillis() / 1000, "ongoing"));
        // Ninety days back keeps this note outside the period the screen first loads, which the
        // assertions below check.
        TestSupport.store(note(uid, "Note", "long ago", "2026-10-01 10:00:00", now - 90L * 24 * 3600, "ongoing"));
        TestSupport.store(note("someone-else", "Note", "not mine", "2026-12-12 10:00:00", now, "ongoing"));
        start();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        idle();
        app.ui.calendar.NotesViewModel viewModel = new ViewModelProvider(activity).get(app.ui.calendar.NotesViewModel.class);
        assertTrue(texts(viewModel.notes.getValue()).contains("now"));
        assertFalse(texts(viewModel.notes.getValue()).contains("long ago"));
        assertFalse(texts(viewModel.notes.getValue()).contains("not mine"));
        // today's list: the note made at half past midnight is labelled with hour 00
        RecyclerView todayList = activity.findViewById(R.id.recycler_view);
        assertEquals("00:00", ((TextView) todayList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.start_time)).getText().toString());

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tab 2 is expected to hold the month's notes, with the month-start note ahead of the two
        // stamped now.
        tabs.getTabAt(2).select();
        idle();
        assertEquals(Arrays.asList("month start", "just after midnight", "now"), texts(viewModel.notes.getValue()));

        // Stored after the tab has loaded, so it can appear only once the data is queried again.
        TestSupport.store(note(uid, "Note", "added later", "2026-12-12 11:00:00", now, "ongoing"));
        // Walks from the navigation host's child fragments to the notifications fragment and then
        // to its first child, expected to be the CalendarFragment. onRefresh is then called
        // directly in place of a swipe.
        Fragment notifications = activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getFragments().get(0);
        CalendarFragment month = (CalendarFragment) ((NotificationsFragment) notifications).getChildFragmentManager().getFragments().get(0);
        month.onRefresh();
        idle();
        assertTrue(texts(viewModel.notes.getValue()).contains("added later"));
    }

    @Test
    public void anEmptyPeriodShowsTheDefaultTextAndHomeShowsItsText() {
        // No notes are stored for this test, so the period list is empty.
        start();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_notifications);
        idle();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.default_text).getVisibility());

        nav.setSelectedItemId(R.id.navigation_home);
        idle();
        assertEquals("This is home Fragment", ((TextView) activity.findViewById(R.id.text_home)).getText().toString());
    }
}
