package unnamed;

/**
 * Starts the work of a run: the home page (LoaderThread) and the update checks (UpdaterThread).
 */
public final class Application {

    public final void launch() {
        new LoaderThread(this).start();
        new UpdaterThread(this).start();
    }
}
