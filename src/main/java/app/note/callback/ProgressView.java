package app.note.callback;

/**
 * The title is the only input; nothing here hides the progress again.
 */
public interface ProgressView {
    void showProgress(String title);
}
