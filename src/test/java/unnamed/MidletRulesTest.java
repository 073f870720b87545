package unnamed;

import static org.junit.Assert.*;

import gr.talretix.main.Bookmark;
import gr.talretix.main.BookmarkManager;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Rules of the bookmark editor (nested folders) and of a failed package download. */
public class MidletRulesTest {

    /** Names of the entries of a bookmark folder, in record order. */
    static List<String> names(String path) throws Exception {
        List<String> names = new ArrayList<>();
        List<byte[]> records = Phone.records(new Md5Digest().hexDigest("bookmark_" + path));
        for (int i = 0; records != null && i < records.size(); i++) {
            if (records.get(i) != null) {
                names.add(BookmarkEntry.deserialize(records.get(i)).getName());
            }
        }
        return names;
    }

    /** Record id of the folder name in path. */
    static int id(String path, String name) throws Exception {
        return names(path).indexOf(name) + 1;
    }

    /** The tests share the MIDlet: a previous run left /a/, /a/b/ (holding "deep") and /d/. */
    static void start() {
        Phone.start(() -> {
            BookmarkManager.addDirectory("a", "/");
            BookmarkManager.addDirectory("b", "/a/");
            BookmarkManager.addBookmark("deep", "http://d.example/", "/a/b/");
            BookmarkManager.addDirectory("d", "/");
        });
        Phone.waitFor("home page", () -> Browser.loaded, 20000);
    }

    @Test
    public void renameAndMoveCarryNestedFolders() throws Exception {
        start();
        Bookmark editor = new Bookmark();
        // rename /a/ to /c/ in the editor: its subfolder and bookmark go along
        editor.editDirectory(BookmarkManager.getBookmark(id("/", "a"), "/"), "/");
        ((InputComponent) editor.getDialog().content.getChild(1)).setText("c");
        Phone.softLeft();
        assertEquals(List.of("deep"), names("/c/b/"));
        assertFalse(BookmarkManager.loadDirectories().contains("/a/"));
        // move /c/ into /d/: the folder list offers neither the folder's own place nor its subtree
        editor.moveToDir(id("/", "c"), "/");
        assertEquals(1, editor.getDialog().content.getChildCount());
        Phone.keys("DF");
        assertEquals(List.of("deep"), names("/d/c/b/"));
        assertFalse(names("/").contains("c"));
    }

    @Test
    public void movingOntoASameNamedBookmarkKeepsIt() throws Exception {
        start();
        BookmarkManager.addBookmark("Sina", "http://other.example/", "/d/");
        BookmarkManager.moveBookmark(3, "/", "/d/"); // record 3: Sina, the first default bookmark
        assertTrue(names("/").contains("Sina"));
    }

    @Test
    public void failedDownloadEndsFailedAndIsStillRecorded() throws Exception {
        start();
        int id = new Updater().downloadPackage("http://server.example/test/res/missing.jar");
        DownloadProgress progress = new DownloadProgress(id);
        DownloadManager.getInfo(id).start(progress);
        Phone.waitFor("failed state", () -> progress.getState() == DownloadInfo.STATE_FAILED, 10000);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Phone.records("UPDATER").get(0)));
        assertEquals("missing.jar", in.readUTF());
        assertTrue("recorded, so the next start deletes any part", in.readBoolean());
    }
}
