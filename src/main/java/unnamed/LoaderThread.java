/*
 * Runs a new Loader's load on its own thread; the argument is unused.
 */
package unnamed;

final class LoaderThread extends Thread {

    LoaderThread(final Application application) {
    }

    public final void run() {
        new Loader().load();
    }
}
