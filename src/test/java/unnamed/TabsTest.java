package unnamed;

import static org.junit.Assert.*;

import gr.talretix.main.BookmarkManager;
import gr.talretix.main.BrowserTest;
import java.util.Vector;
import org.junit.Test;

/** The arrows on the tab bar switch the channel tabs and their soft keys; the news tab loads its url after its delay. */
public class TabsTest {

    @Test
    public void arrowsSwitchTabsAndTheNewsTabLoadsItsPage() {
        Phone.start();
        Phone.waitFor("home page", () -> Browser.loaded && TabScreen.getCurrentItem() != null, 20000);
        NavBar bar = TabScreen.instance.getNavBar();
        Vector tabs = TabScreen.instance.getItems();
        Object news = tabs.elementAt(2);
        assertEquals(0, bar.getIndex());
        Phone.key(Phone.RIGHT);
        assertEquals(1, bar.getIndex());
        assertSame(tabs.elementAt(1), TabScreen.getCurrentItem());
        Phone.key(Phone.RIGHT);
        assertSame(news, TabScreen.getCurrentItem());
        assertFalse(Phone.requests().toString().contains("news.html"));
        Phone.waitRequest("http://server.example/test/res/news.html", 10000);
        Phone.waitFor("the news page in the news tab",
                () -> tabs.elementAt(2) != news && TabScreen.getCurrentItem() == tabs.elementAt(2), 10000);
        Phone.screenshot("news-tab");
        Phone.key(Phone.LEFT);
        assertSame(BookmarkManager.menuCommand, BrowserTest.mainPanel.getLeftCommand());
        Phone.key(Phone.RIGHT); // the loaded news tab again: the main menu
        assertSame(BrowserTest.menuCmd, BrowserTest.mainPanel.getLeftCommand());
    }
}
