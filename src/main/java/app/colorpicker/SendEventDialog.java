/*
 * Shows a dialog built from the Bundle given to the constructor. The "title" and "note" strings
 * fill two text views, and each name in the "friend_list" string list becomes a non-checkable
 * chip. Tapping send reads the current text of both views, starts a SendMailTask with the list,
 * title and message, then dismisses; tapping skip only dismisses. The bundle must hold
 * friend_list, since onCreateView throws NullPointerException when that list is absent.
 */
package app.colorpicker;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import app.note.SendMailTask;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.telberia.R;

import java.util.ArrayList;

public final class SendEventDialog extends DialogFragment {
    public CardView sendBtn;
    public CardView skipBtn;
    public ChipGroup chipGroup;
    public TextView titleText;
    public TextView messageText;
    /**
     * Read only in onCreateView; a missing "title" or "note" falls back to an empty string.
     */
    public final Bundle arguments;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.send_event_dialog_view, container);
        this.sendBtn = view.findViewById(R.id.send_btn);
        this.skipBtn = view.findViewById(R.id.skip_btn);
        this.chipGroup = view.findViewById(R.id.chip_group);
        this.titleText = view.findViewById(R.id.subject_line);
        this.messageText = view.findViewById(R.id.message_line);
        this.titleText.setText(this.arguments.getString("title", ""));
        this.messageText.setText(this.arguments.getString("note", ""));
        // Held as a final local so the send listener and the chip loop below share the same list
        // instance.
        final ArrayList<String> friends = this.arguments.getStringArrayList("friend_list");

        this.sendBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Text is read from the views at tap time, not from the bundle, so it reflects
                // whatever the views hold then.
                String title = titleText.getText().toString();
                String message = messageText.getText().toString();
                if (friends == null) {
                    throw new NullPointerException();
                }

                Log.d("testing", "send: ");
                // The task takes its data through its constructor, so execute is given an empty
                // argument array.
                new SendMailTask(friends, title, message).execute(new String[0]);
                dismiss();
            }
        });

        this.skipBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                dismiss();
            }
        });
        if (friends == null) {
            throw new NullPointerException();
        }
        // One chip per entry, in list order; duplicate names give duplicate chips and an empty
        // list leaves the group empty.
        for (String friend : friends) {
            Chip chip = new Chip(this.getContext(), null);
            chip.setCheckable(false);
            chip.setCloseIconVisible(false);
            chip.setGravity(Gravity.CENTER);
            chip.setText(friend);
            this.chipGroup.addView(chip);
        }

        return view;
    }

    public SendEventDialog(Bundle arguments) {
        this.arguments = arguments;
    }
}
