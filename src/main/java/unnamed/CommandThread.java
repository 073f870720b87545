package unnamed;

/**
 * Runs a form item's command off the calling thread.
 */
final class CommandThread extends Thread {
    /**
     * Component whose command is dispatched.
     */
    private final FormItem item;

    CommandThread(AppCanvas canvas, FormItem item) {
        this.item = item;
    }

    /**
     * Passes the component's command to its listener.
     */
    public final void run() {
        // The item's listener must be set, and it runs on this new thread.
        this.item.listener.commandAction(
                item.action, item);
    }
}
