/*
 * Serves a clientver.txt naming version 2 and a 5000-byte package, seeds a last check eight days
 * old, and follows the update from the question to the saved file. The check must run because the
 * stored timestamp is more than a week old, and the check stores a newer timestamp. Answering yes
 * opens a dialog whose first child tracks the download. The test reads that child's private total
 * size text by reflection, then checks the file and the updater settings.
 */
package unnamed;

import static org.junit.Assert.*;

import gr.talretix.main.BrowserTest;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.Test;

/** A newer clientver.txt (last check 8 days ago) asks, and yes downloads the package with progress and its total size. */
public class MidletUpdateTest {

    @Test
    public void newerClientIsOfferedAndDownloaded() throws Exception {
        // 5000 bytes must show as "4K": 5000 / 1024 is about 4.88, so the size text drops the
        // fraction.
        String jar = "x".repeat(5000);
        Phone.serve("http://server.example/test/res/clientver.txt", "2\r\nhttp://server.example/test/res/big.jar");
        Phone.serve("http://server.example/test/res/big.jar", jar);
        long eightDaysAgo = System.currentTimeMillis() - 8 * 24 * 3600 * 1000L;
        Phone.start(() -> {
            try {
                RecordStorage.write("TIMESTAMP", String.valueOf(eightDaysAgo).getBytes());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Phone.waitFor("home page", () -> Browser.loaded, 20000);
        Phone.waitRequest("clientver.txt", 10000);
        Phone.waitFor("the update question", () -> !AppCanvas.getInstance().isNavigable(), 10000);
        // The check rewrites TIMESTAMP with the current time, which is later than the seeded
        // value.
        assertTrue(Long.parseLong(new String(Phone.records("TIMESTAMP").get(0))) > eightDaysAgo);
        Phone.softLeft(); // yes
        Dialog page = (Dialog) AppCanvas.getInstance().getCurrent();
        Phone.waitFor("download done", () -> ((DownloadProgress) page.content.getChild(0)).getState() == DownloadInfo.STATE_SUCCESS, 10000);
        Field total = DownloadProgress.class.getDeclaredField("totalSizeText");
        total.setAccessible(true);
        assertEquals("4K", total.get(page.content.getChild(0)));
        // The package lands on drive c under the emulator home, named after the last segment of
        // its URL.
        assertEquals(jar, Files.readString(new File(Phone.home(), ".microemulator/filesystem/c/big.jar").toPath()));
        assertTrue(Updater.settings.isPackageSaved());
        assertEquals("big.jar", Updater.settings.getPackageFile());
        Phone.screenshot("update-done");
        Phone.softRight(); // back
        assertSame(BrowserTest.mainPanel, AppCanvas.getInstance().getCurrent());
    }
}
