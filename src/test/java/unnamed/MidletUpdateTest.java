package unnamed;

import static org.junit.Assert.*;

import gr.talretix.main.BrowserTest;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** Job 19: a newer clientver.txt (last check 8 days ago) asks, and yes downloads the package with progress. */
public class MidletUpdateTest {

    @Test
    public void newerClientIsOfferedAndDownloaded() throws Exception {
        Phone.serve("http://server.example/test/res/clientver.txt", "2\r\nhttp://server.example/test/res/browser.jar");
        long eightDaysAgo = System.currentTimeMillis() - 8 * 24 * 3600 * 1000L;
        Phone.start(() -> {
            try {
                RecordStorage.write("TIMESTAMP", String.valueOf(eightDaysAgo).getBytes());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Phone.waitFor("home page", () -> BrowserTest.mainPanel != null, 20000);
        Phone.waitRequest("clientver.txt", 10000);
        Phone.waitFor("the update question", () -> !AppCanvas.getInstance().isNavigable(), 10000);
        assertTrue(Long.parseLong(new String(Phone.records("TIMESTAMP").get(0))) > eightDaysAgo);
        Phone.softLeft(); // yes
        Phone.waitFor("progress shown", () -> ((Dialog) AppCanvas.getInstance().getCurrent()).content.getChild(0) instanceof DownloadProgress, 5000);
        DownloadProgress progress = (DownloadProgress) ((Dialog) AppCanvas.getInstance().getCurrent()).content.getChild(0);
        Phone.waitFor("download done", () -> progress.getState() == DownloadInfo.STATE_SUCCESS, 10000);
        byte[] served = Files.readAllBytes(new File(Phone.BASE, "stubs/www/server.example/test/res/browser.jar").toPath());
        assertArrayEquals(served, Files.readAllBytes(new File(Phone.home(), ".microemulator/filesystem/c/browser.jar").toPath()));
        assertTrue(Updater.settings.isPackageSaved());
        assertEquals("browser.jar", Updater.settings.getPackageFile());
        Phone.screenshot("update-done");
        Phone.softRight(); // back
        assertSame(BrowserTest.mainPanel, AppCanvas.getInstance().getCurrent());
    }
}
