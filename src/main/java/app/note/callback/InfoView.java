package app.note.callback;

/**
 * The caller chooses the button label along with the message.
 */
public interface InfoView {
    void showInfo(String message, String button);
}
