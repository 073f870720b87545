/*
 * Deletes the saved package file from the updater's save directory on its own thread, then marks
 * the package as not saved and notifies the updater.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * 删除文件
 * 
 */
final class FileDeleter extends Thread {
    private final Updater updater;

    FileDeleter(Updater updater) {
        this.updater = updater;
    }

    public void run() {
        String oldPkg = Updater.settings.getPackageFile();
        try {
            FileConnection fc = (FileConnection) Connector.open("file://"
                    + Updater.getSaveDirectory(updater) + oldPkg);

            try {
                if (fc.exists()) {
                    fc.delete();
                }
            } finally {
                fc.close();
            }

            // Reached only when open, delete and close all succeed; any exception skips both
            // updates silently.
            Updater.settings.setPackageSaved(false);

            Updater.onPackageDeleted(updater);
        } catch (Exception e) {
            // Ignore
        }
    }
}
