/*
 * Runs a new Updater's update check on its own thread; the argument is unused.
 */
package unnamed;

final class UpdaterThread extends Thread {

    UpdaterThread(final Application application) {
    }

    public final void run() {
        new Updater().checkUpdates();
    }
}
