package unnamed;

import static org.junit.Assert.*;
import static unnamed.MidletRulesTest.names;

import gr.talretix.main.BookmarkManager;
import gr.talretix.main.BrowserTest;
import java.util.List;
import org.junit.Test;

/** The bookmark tab's menus, the editor, folders, opening a bookmark, adding the current page. */
public class MidletBookmarkTest {

    /** Opens the bookmark tab's menu, its "manage" submenu when manage, and picks entry n. */
    static void menu(boolean manage, char n) {
        Phone.softLeft();
        if (manage) {
            Phone.fire();
        }
        Phone.key(n);
    }

    /** Edits the next input of the editor dialog in its TextBox. */
    static void input(String text) {
        Phone.keys("DF");
        Phone.type(text);
        Phone.softRight(); // OK
    }

    @Test
    public void bookmarkTabMenusEditorAndFolders() throws Exception {
        Phone.serve("http://t.example/b", "<html><head><title>T page</title></head><body><p>t</p></body></html>");
        Phone.start();
        Phone.waitFor("home page", () -> Browser.loaded, 20000);
        Phone.keys("#3"); // add bookmark: the start page refuses
        assertFalse("alert", AppCanvas.getInstance().isNavigable());
        Phone.fire();
        Phone.softRight(); // bookmark tab
        Phone.keys("D");
        menu(false, '5'); // move Sina down; each action focuses the first entry again
        assertEquals(List.of("Baidu", "Sina", "Kong"), names("/"));
        Phone.keys("DD");
        menu(false, '4'); // move Kong up
        menu(true, '4'); // Baidu to the tail
        assertEquals(List.of("Kong", "Sina", "Baidu"), names("/"));
        Phone.keys("DD");
        menu(true, '3'); // Baidu to the head
        menu(false, '3'); // delete it
        menu(false, '2'); // edit Kong
        input("X");
        Phone.softLeft();
        assertEquals(List.of("KongX", "Sina"), names("/"));
        menu(true, '1'); // add bookmark
        input("T");
        input("http://t.example/b");
        Phone.softLeft(); // save
        menu(true, '2'); // add folder, cancelled
        Phone.softRight();
        menu(true, '2');
        input("dir");
        Phone.softLeft();
        assertEquals(List.of("KongX", "Sina", "T", "dir"), names("/"));
        Phone.keys("DD"); // T
        menu(true, '5'); // move to folder: /dir/ is the one choice
        Phone.keys("DF");
        assertEquals(List.of("T"), names("/dir/"));
        Phone.keys("DDF"); // open dir
        Phone.fire(); // ".." leaves it
        Phone.keys("DDF");
        Phone.keys("DF"); // open T
        Phone.waitRequest("GET http://t.example/b", 5000);
        Phone.waitFor("page shown", () -> "T page".equals(((Dialog) AppCanvas.getInstance().getCurrent()).getTitle()), 5000);
        Phone.keys("#3"); // add the current page
        Phone.fire();
        assertEquals(List.of("KongX", "Sina", "dir", "T page"), names("/"));
        Phone.softRight(); // stop: back to the home page, on the bookmark tab
        Phone.waitFor("home page", () -> AppCanvas.getInstance().getCurrent() == BrowserTest.mainPanel, 5000);
        Phone.waitFor("bookmark tab", () -> "bookmark".equals(TabScreen.getCurrentItem().getType()), 5000);
        menu(true, '6'); // delete all
        assertTrue(names("/").isEmpty());
        assertTrue(BookmarkManager.loadDirectories().isEmpty());
    }
}
