/*
 * Declares one callback that hands an error message string to its implementer.
 */
package app.note.callback;

public interface ErrorView {
    void showError(String error);
}
