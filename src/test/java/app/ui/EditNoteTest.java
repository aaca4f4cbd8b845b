package app.ui;

import static app.TestSupport.idle;
import static app.TestSupport.note;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.TestSupport;
import app.colorpicker.ColorPickerFragment;
import app.colorpicker.TagAddDialog;
import app.note.editor.NoteEditDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.telberia.MainActivity;
import com.telberia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EditNoteTest {
    private String uid;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        uid = TestSupport.signInGuest().getUid();
    }

    private RecyclerView showType(int position) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView types = activity.findViewById(R.id.type_list);
        types.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_click).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Returns null when no document has that id, so a caller that then reads a field fails with a
     * NullPointerException.
     */
    private static Map<String, Object> fields(String id) throws Exception {
        for (DocumentSnapshot doc : TestSupport.notes()) {
            if (doc.getId().equals(id)) {
                return doc.getData();
            }
        }
        return null;
    }

    /**
     * Searches the child manager of the navigation host's primary fragment, not the activity's own
     * manager. The edit dialog, colour picker and tag dialog are looked up here.
     */
    private Fragment shown(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("not shown: " + type);
    }

    @Test
    public void editingANoteUpdatesThatDocumentOnly() throws Exception {
        // The larger date_epoch puts "second" in row 0, which is the row opened below.
        String first = TestSupport.store(note(uid, "Project", "first", "2026-01-01 10:00:00", 1, "ongoing"));
        String second = TestSupport.store(note(uid, "Project", "second", "2026-01-02 10:00:00", 2, "ongoing"));
        RecyclerView list = showType(2);
        row(list, 0, R.id.card_view).performClick();
        idle();

        View sheet = shown(NoteEditDialog.class).requireView();
        sheet.findViewById(R.id.edit_switch).performClick();
        ((TextInputLayout) sheet.findViewById(R.id.note_text_view)).getEditText().setText("second, edited");
        sheet.findViewById(R.id.color_picker).performClick();
        idle();
        // center_color_21 is expected to map to pink_100_light, and tag_view4 below to the pending
        // status.
        shown(ColorPickerFragment.class).requireView().findViewById(R.id.center_color_21).performClick();
        sheet.findViewById(R.id.tag_view).performClick();
        idle();
        shown(TagAddDialog.class).requireView().findViewById(R.id.tag_view4).performClick();
        sheet.findViewById(R.id.save_button).performClick();
        idle();

        Map<String, Object> edited = fields(second);
        assertEquals("second, edited", edited.get("note"));
        assertEquals("pink_100_light", edited.get("color_name"));
        assertEquals(String.format("#%06X", 0xFFFFFF & activity.getColor(R.color.pink_100_light)), edited.get("color_hash"));
        assertEquals("pending", edited.get("status"));
        // The first note must be untouched; note() never sets color_name, so that field stays
        // absent.
        assertEquals("first", fields(first).get("note"));
        assertNull(fields(first).get("color_name"));
        assertEquals("Note Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingJustAfterMidnightStampsHour00() throws Exception {
        String project = TestSupport.store(note(uid, "Project", "late", "2026-01-01 10:00:00", 1, "ongoing"));
        String todo = TestSupport.store(note(uid, "ToDo", "early", "2026-01-01 10:00:00", 1, "ongoing"));
        TimeZone zone = TestSupport.halfPastMidnight();
        try {
            RecyclerView list = showType(2);
            row(list, 0, R.id.card_view).performClick();
            idle();
            shown(NoteEditDialog.class).requireView().findViewById(R.id.save_button).performClick();
            idle();
            assertTrue((String) fields(project).get("modified"), ((String) fields(project).get("modified")).contains(" 00:"));
            row(showType(1), 0, R.id.check_button).performClick();
            idle();
            assertTrue((String) fields(todo).get("modified"), ((String) fields(todo).get("modified")).contains(" 00:"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void tickingAToDoStoresItsStatus() throws Exception {
        String todo = TestSupport.store(note(uid, "ToDo", "water the plants", "2026-01-01 10:00:00", 1, "ongoing"));
        RecyclerView list = showType(1);

        // Each tick flips the stored status: the first to complete, the second back to ongoing.
        row(list, 0, R.id.check_button).performClick();
        idle();
        assertEquals("complete", fields(todo).get("status"));
        row(list, 0, R.id.check_button).performClick();
        idle();
        assertEquals("ongoing", fields(todo).get("status"));
    }

    @Test
    public void untickingOneToDoLeavesTheOtherComplete() throws Exception {
        String water = TestSupport.store(note(uid, "ToDo", "water the plants", "2026-01-02 10:00:00", 2, "ongoing"));
        String rent = TestSupport.store(note(uid, "ToDo", "pay the rent", "2026-01-01 10:00:00", 1, "ongoing"));
        RecyclerView list = showType(1);

        // Row 0 is water (epoch 2) and row 1 is rent. The test expects rows to keep their notes
        // between clicks, so the third click unticks only water.
        row(list, 0, R.id.check_button).performClick();
        idle();
        row(list, 1, R.id.check_button).performClick();
        idle();
        row(list, 0, R.id.check_button).performClick();
        idle();
        assertEquals("ongoing", fields(water).get("status"));
        assertEquals("complete", fields(rent).get("status"));
    }

    @Test
    public void aLongPressDeletesOnlyOnYes() throws Exception {
        TestSupport.store(note(uid, "Note", "keep", "2026-01-01 10:00:00", 1, "ongoing"));
        TestSupport.store(note(uid, "Note", "drop", "2026-01-02 10:00:00", 2, "ongoing"));
        RecyclerView list = showType(0);

        // Both long presses target row 0, "drop", the newer note. No leaves the store unchanged,
        // and Yes deletes only that document.
        row(list, 0, R.id.card_view).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, TestSupport.notes().size());

        row(list, 0, R.id.card_view).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, TestSupport.notes().size());
        assertEquals("keep", TestSupport.notes().get(0).get("note"));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
