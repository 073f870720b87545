/*
 * Seeds the record stores and the emulated file system with what an earlier run could leave,
 * starts the MIDlet, and checks that each piece is used. The seeding runs in the callback passed
 * to Phone.start, before the MIDlet reads its stores. The test then checks the start tab, the
 * stored home page title, the large font, and that no default bookmarks are added. It also checks
 * that the recorded package file is deleted and that no client update check happens within a week.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import javax.microedition.lcdui.Font;
import org.junit.Test;

/**
 * What a previous run left is used at the next start: settings (start tab news, large font),
 * the stored home page, the saved client package is deleted, and the
 * update check waits a week.
 */
public class MidletNextStartTest {

    @Test
    public void nextStartUsesWhatThePreviousRunLeft() throws Exception {
        // The package sits on the emulator's drive c, the place where the UPDATER record names it.
        File pkg = new File(Phone.home(), ".microemulator/filesystem/c/old.jar");
        pkg.getParentFile().mkdirs();
        Files.write(pkg.toPath(), new byte[] {1, 2, 3});
        String home = new String(Files.readAllBytes(new File(Phone.BASE, "src/main/resources/home.html").toPath()), "UTF-8");
        Phone.start(() -> {
            try {
                GeneralSettings settings = new GeneralSettings();
                settings.setFontSize("large");
                settings.setStartTab("news");
                // Marks the default bookmarks as already added, so this start leaves the root
                // bookmark folder empty.
                settings.markDefaultsAdded(true);
                Settings.saveGeneralSettings(settings);
                RecordStorage.write("HOMEVERSION", "1".getBytes());
                // The stored home page is the bundled one with "Navigation" replaced, so the nav
                // tab's title proves it came from the store.
                RecordStorage.write("HOMECONTENT", home.replace("Navigation", "Stored").getBytes("UTF-8"));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                // UPDATER holds a UTF file name and then a saved flag. The test later waits for
                // the last byte, the flag, to become 0 once the file is gone.
                out.writeUTF("old.jar");
                out.writeBoolean(true);
                RecordStorage.write("UPDATER", bytes.toByteArray());
                // Six days is less than the week the update check waits, so clientver.txt must not
                // be requested.
                long sixDaysAgo = System.currentTimeMillis() - 6 * 24 * 3600 * 1000L;
                RecordStorage.write("TIMESTAMP", String.valueOf(sixDaysAgo).getBytes());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Phone.waitFor("home page", () -> Browser.loaded, 20000);
        assertEquals(ChannelTag.channelIds.get("news"), TabScreen.instance.getNavBar().getIndex());
        int nav = ((Integer) ChannelTag.channelIds.get("nav")).intValue();
        assertEquals("Stored", ((Dialog) TabScreen.instance.getItems().elementAt(nav)).getTitle());
        assertEquals(Font.SIZE_LARGE, AppCanvas.getTheme().getFont("font").getSize());
        assertTrue("no default bookmarks after the first start", MidletRulesTest.names("/").isEmpty());
        Phone.waitFor("old package deleted", () -> !pkg.exists(), 10000);
        Phone.waitFor("deletion recorded", () -> Phone.records("UPDATER").get(0)[Phone.records("UPDATER").get(0).length - 1] == 0, 5000);
        // Waiting for the homever.txt request and then one more second gives any clientver.txt
        // request time to appear before the test asserts that none came.
        Phone.waitRequest("homever.txt", 10000);
        Phone.sleep(1000);
        assertTrue("checked 6 days ago: no check", Phone.requests().stream().noneMatch(r -> r.contains("clientver.txt")));
    }
}
