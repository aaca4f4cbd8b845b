package app.note.callback;

/**
 * The picked status is the only input; nothing here hides the tag again.
 */
public interface ProgressView {
    void showProgress(String status);
}
