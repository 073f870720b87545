package unnamed;

/**
 * Runs Application.launch on a separate thread.
 */
final class ApplicationThread extends Thread {
    // application
    private final Application app;

    ApplicationThread(final Application application) {
        this.app = application;
    }

    public final void run() {
        app.launch();
    }
}
