package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 11: keys 3 and 6 scroll a page to its bottom and top, so does the menu's head-or-tail entry; 0 switches full screen. */
public class ScrollJobTest {

    @Test
    public void keysScrollToBottomAndTopAndSwitchFullScreen() {
        LoadJobs.open("http://tk.example/long.wml");
        AppCanvas canvas = AppCanvas.getInstance();
        Phone.waitFor("the page's 15 links", () -> canvas.getCurrentScreen().getFocusableChildren(true).size() == 15, 10000);
        Phone.sync();
        Dialog page = canvas.getCurrentScreen();
        Phone.key('3');
        int bottom = page.content.getHeight() - page.contentHeight;
        assertTrue("the page is longer than the screen", bottom > 0);
        assertEquals(bottom, page.getPosition());
        Phone.key('6');
        assertEquals(0, page.getPosition());
        Phone.keys("3#7"); // the menu's head-or-tail entry: first to the top
        assertEquals(0, page.getPosition());
        int height = page.getHeight();
        Phone.key('0');
        assertTrue(AppConfig.getInstance().getSettings().fullScreenMode);
        assertEquals(canvas.getHeight(), page.getHeight());
        Phone.key('0');
        assertFalse(AppConfig.getInstance().getSettings().fullScreenMode);
        assertEquals(height, page.getHeight());
        Phone.screenshot("scrolled");
    }
}
