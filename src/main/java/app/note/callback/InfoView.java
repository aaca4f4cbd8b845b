package app.note.callback;

/**
 * The picked colour as hex text, with the name of the colour resource it came from.
 */
public interface InfoView {
    void showInfo(String colorHex, String colorName);
}
