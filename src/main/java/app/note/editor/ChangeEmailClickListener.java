/*
 * Checks an email address typed into the owner's edit box and adds it as a friend chip through the
 * owning NoteEditDialog. The input must be non-empty and match the pattern, or a toast asks for a
 * valid address. The dialog is dismissed in every case, so a rejected address has to be entered
 * again from scratch.
 */
package app.note.editor;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChangeEmailClickListener implements View.OnClickListener {
    public final NoteEditDialog owner;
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
        // Runs after both branches.
        dialog.dismiss();
    }

    public ChangeEmailClickListener(NoteEditDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
