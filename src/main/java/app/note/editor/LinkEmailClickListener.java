/*
 * Validates an email typed into the AddNoteSheet's edit box and adds it as a friend chip on that
 * sheet. The check and the messages are the same as for the note edit dialog: empty or
 * non-matching text only shows a toast. The dialog closes whatever the outcome.
 */
package app.note.editor;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LinkEmailClickListener implements View.OnClickListener {
    public final AddNoteSheet owner;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        if (owner.getEditBox().getEditText().getText().length() > 0) {
            String email = owner.getEditBox().getEditText().getText().toString();
            Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(email);
            if (matcher.matches()) {
                owner.addFriendChip(owner.getEditBox().getEditText().getText().toString());
            } else {
                Toast.makeText(owner.getContext(), "Please add valid email id", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(owner.getContext(), "Please add valid email id", Toast.LENGTH_LONG).show();
        }
        // Dismissed on success and on rejection alike.
        dialog.dismiss();
    }

    public LinkEmailClickListener(AddNoteSheet owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
