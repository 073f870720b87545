/*
 * Runs the given Application's launch method on its own thread once started.
 */
package unnamed;

public final class ApplicationThread extends Thread {
    // application
    private final Application app;

    public ApplicationThread(final Application application) {
        this.app = application;
    }

    public final void run() {
        app.launch();
    }
}
