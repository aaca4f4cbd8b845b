/*
 * Shows the notes for one period in a list, with pull-to-refresh. It reads the period code from
 * its arguments and shares a NotesViewModel scoped to the activity. onResume asks that model to
 * load the period, and every value the model publishes rebuilds the list adapter and toggles an
 * empty-state text. A refresh drops the model's cached list for the period before loading again,
 * so a new query runs instead of the cached list being replayed.
 */
package app.ui.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.calendar.CalendarAdapter;
import app.calendar.NoteAdapter;
import app.note.callback.NoteView;
import app.note.model.NoteData;

import com.telberia.R;

import kotlin.NotImplementedError;

import java.util.ArrayList;
import java.util.HashMap;

public final class CalendarFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, NoteView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PERIOD = "param2";

    public NotesViewModel viewModel;
    /**
     * Period code passed to NotesViewModel.loadNotesForPeriod: 0 today, 1 this week, 2 this month.
     */
    public Integer filterType;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Views found by findCachedViewById, keyed by id. The map is cleared in onDestroyView so views
     * from a destroyed hierarchy are not handed out later.
     */
    public HashMap<Integer, View> viewCache;

    // Looks up a view of the fragment's root once and keeps it for later calls
    public View findCachedViewById(int id) {
        // Created lazily because the cache can be used before any other setup.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A cached null is treated like a miss, so an id that is not found is looked up again on
        // each call.
        if (view == null) {
            View root = getView();
            // Before onCreateView returns, or after the view is destroyed, there is nothing to
            // search, and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString(ARG_PARAM1);
            // Bundle.getInt returns 0 when the key is absent, so an argument bundle without this
            // key selects today's notes.
            filterType = arguments.getInt(ARG_PERIOD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_calendar, container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        progressBar = root.findViewById(R.id.progress_bar);
        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        TextView defaultText = root.findViewById(R.id.default_text);

        swipeRefresh.setOnRefreshListener(this);

        // Scoped to the activity, so other fragments of the same activity share the model and its
        // per-period cache.
        viewModel = new ViewModelProvider(requireActivity()).get(NotesViewModel.class);
        // Create the observer which updates the UI.
        viewModel.notes.observe(getViewLifecycleOwner(), new Observer<ArrayList<NoteData>>() {
            @Override
            public void onChanged(ArrayList<NoteData> notesList) {
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // A new layout manager and adapter are set on every update rather than the
                // existing adapter being changed.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                CalendarAdapter adapter = null;
                Context context = getContext();
                // With no context the adapter stays null, which leaves the list empty.
                if (context != null) {
                    adapter = new CalendarAdapter(context, notesList, filterType);
                }
                recyclerView.setAdapter(adapter);

                if (notesList.size() > 0) {
                    // Looked up through the cache; the same view as the local defaultText.
                    findCachedViewById(R.id.default_text).setVisibility(View.GONE);
                } else {
                    findCachedViewById(R.id.default_text).setVisibility(View.VISIBLE);
                }
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            // The cache holds views of the destroyed hierarchy, and a recreated view needs fresh
            // lookups.
            viewCache.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the foreground. A period already in the model's cache is
        // republished without a query.
        viewModel.loadNotesForPeriod(filterType);
    }

    @Override
    public void onRefresh() {
        // Removing the entry first makes loadNotesForPeriod miss its cache and query the store
        // again.
        viewModel.removeCachedNotes(filterType);
        viewModel.loadNotesForPeriod(filterType);
    }

    @Override
    public void showMessage(String type) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void showNoteDetail(String type, int position, NoteData note) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void setNoteColor(String value, int color) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void itemAction(NoteAdapter adapter, int position) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }
}
