package unnamed;

/**
 * Told when a dialog becomes the canvas's screen.
 */
public interface AttachCallback {
    void onAttach(FormItem item);
}
