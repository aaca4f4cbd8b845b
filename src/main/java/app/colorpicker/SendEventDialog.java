package app.colorpicker;

import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import app.note.SendMailTask;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.telberia.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Dialog that shows a title, a note and one chip per friend, then either sends them by mail or
 * closes without sending.
 */
public final class SendEventDialog extends DialogFragment {
    public CardView sendBtn;
    public CardView skipBtn;
    public ChipGroup chipGroup;
    public TextView titleText;
    public TextView messageText;
    public final Bundle arguments;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.send_event_dialog_view, container);
        View found = view.findViewById(R.id.send_btn);
        this.sendBtn = (CardView)found;
        found = view.findViewById(R.id.skip_btn);
        this.skipBtn = (CardView)found;
        found = view.findViewById(R.id.chip_group);
        this.chipGroup = (ChipGroup)found;
        found = view.findViewById(R.id.subject_line);
        this.titleText = (TextView)found;
        found = view.findViewById(R.id.message_line);
        this.messageText = (TextView)found;
        TextView textView = this.titleText;
        // Missing "title" or "note" keys show as empty text rather than failing.
        textView.setText((CharSequence)this.arguments.getString("title", ""));
        textView = this.messageText;
        textView.setText((CharSequence)this.arguments.getString("note", ""));
        // A missing "friend_list" makes view creation throw below, before any chip is built.
        final ArrayList friends = this.arguments.getStringArrayList("friend_list");
        FrameLayout button = this.sendBtn;

        button.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                // Title and message are read when Send is tapped, so any text changed in the views
                // since creation is what gets sent.
                String title = titleText.getText().toString();
                String message = messageText.getText().toString();
                if (friends == null) {
                    throw new NullPointerException();
                }

                Log.d("testing", "send: ");
                // The mail task is started and the dialog closes at once, without waiting for the
                // task's result.
                new SendMailTask(friends, title, message).execute(new String[0]);
                dismiss();
            }
        }));
        button = this.skipBtn;

        button.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            public final void onClick(View view) {
                dismiss();
            }
        }));
        // This check runs during view creation, so a dialog without a friend list never shows.
        if (friends == null) {
            throw new NullPointerException();
        }
        Iterator iterator = friends.iterator();

        while(iterator.hasNext()) {
            String friend = (String)iterator.next();
            // Chips are built from the host context; each friend string becomes one non-checkable
            // chip without a close icon.
            Chip chip = new Chip(this.getContext(), (AttributeSet)null);
            chip.setCheckable(false);
            chip.setCloseIconVisible(false);
            chip.setGravity(Gravity.CENTER);
            chip.setText((CharSequence)friend);
            this.chipGroup.addView((View)chip);
        }

        return view;
    }

    /**
     * The bundle is stored as given and read only when the view is created.
     */
    public SendEventDialog(Bundle arguments) {
        this.arguments = arguments;
    }
}
