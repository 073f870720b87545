package unnamed;

import gr.talretix.main.BrowserTest;

/**
 * The start-up update work: removes the client package saved by an earlier run, fetches a newer
 * home page for the next start and checks (weekly) for a newer client.
 */
public final class Updater {
    /**
     * Kept in RMS, so a package saved in one run is deleted at the next start.
     */
    public static UpdaterSettings settings = UpdaterSettings.load();

    /**
     * The JSR-75 directory client packages are saved in, "file://" + this + file name.
     */
    private String saveDirectory = "/c/";

    public final void checkUpdates() {
        if (settings.isPackageSaved()) {
            new FileDeleter(this).start();
        }
        new HomePageLoader().run();
        UpdateChecker checker = new UpdateChecker();
        checker.setBrowser(BrowserTest.instance);
        checker.checkUpdateWeekly();
    }

    /**
     * Registers the download of the client package at url into the save directory and records
     * the file at once, so that the next start deletes it whether or not the download completes.
     *
     * @return the download id for DownloadManager.getInfo
     */
    public final int downloadPackage(String url) {
        int id = DownloadManager.add(url, saveDirectory);
        settings.setPackageFile(DownloadManager.getInfo(id).getName());
        settings.setPackageSaved(true);
        settings.save();
        return id;
    }

    static String getSaveDirectory(Updater updater) {
        return updater.saveDirectory;
    }

    /**
     * Called by FileDeleter once the old package is gone and the flag cleared.
     */
    static void onPackageDeleted(Updater updater) {
        settings.save();
    }
}
