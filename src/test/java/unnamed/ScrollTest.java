/*
 * Drives a long page with key presses and checks the scroll position of the shown Dialog. Key 6
 * goes to the bottom and key 3 back to 0, and FIRE then follows whichever link has the focus
 * there. After each key 7 the current screen is read again from the canvas. A second test builds
 * nested dialogs by hand to check key 3 on an inner dialog that has no links.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Keys 3 and 6 show a page's head and tail and focus the link there, so does the menu's head-or-tail entry; 0 switches full screen. */
public class ScrollTest {

    @Test
    public void keysScrollToBottomAndTopAndSwitchFullScreen() {
        LoadSteps.open("http://tk.example/long.wml");
        AppCanvas canvas = AppCanvas.getInstance();
        Phone.waitFor("the page's 15 links", () -> canvas.getCurrentScreen().getFocusableChildren(true).size() == 15, 10000);
        Phone.sync();
        Dialog page = canvas.getCurrentScreen();
        Phone.key('6');
        // bottom is the largest scroll offset: for example, 900 px of content in a 300 px view
        // gives 600.
        int bottom = page.content.getHeight() - page.contentHeight;
        assertTrue("the page is longer than the screen", bottom > 0);
        assertEquals(bottom, page.getPosition());
        Phone.fire(); // the last link
        Phone.waitFor("C", () -> LoadSteps.shown().equals("http://ld.ex/c.wml"), 10000);
        Phone.key('7');
        page = canvas.getCurrentScreen();
        Phone.key('6');
        Phone.key('3');
        assertEquals(0, page.getPosition());
        Phone.fire(); // the first link
        Phone.waitFor("A", () -> LoadSteps.shown().equals("http://ld.ex/a.wml"), 10000);
        Phone.key('7');
        page = canvas.getCurrentScreen();
        // From position 0 the head-or-tail entry goes to the tail, so the same bottom as key 6 is
        // expected.
        Phone.keys("#7"); // the menu's head-or-tail entry: first to the tail
        assertEquals(bottom, page.getPosition());
        int height = page.getHeight();
        // In full screen the page takes the whole canvas height, and switching back must restore
        // the earlier height.
        Phone.key('0');
        assertTrue(AppConfig.getInstance().getSettings().fullScreenMode);
        assertEquals(canvas.getHeight(), page.getHeight());
        Phone.key('0');
        assertFalse(AppConfig.getInstance().getSettings().fullScreenMode);
        assertEquals(height, page.getHeight());
        Phone.screenshot("scrolled");
    }

    @Test
    public void keyThreeScrollsAnInnerDialogWithoutLinksToItsHead() {
        Phone.start();
        Phone.waitFor("home page", () -> Browser.loaded, 20000);
        // The inner dialog is 100 tall with 500 of content, so it can scroll as far as 400.
        // Position 200 is mid-way, and there are no links to take the focus.
        Dialog inner = new Dialog(new ComponentContainer(new ContainerLayout(1)), 1, true);
        Dialog outer = new Dialog(new ComponentContainer(new ContainerLayout(1)), 1, true);
        inner.setSize(100, 100);
        inner.content.setSize(100, 500);
        outer.content.addChild(inner);
        // Key 3 must act on the inner dialog even though the shortcut keys are registered on the
        // outer one.
        PanelShortCut.registerKeys(outer);
        AppCanvas.getInstance().show(outer);
        inner.setPosition(200);
        Phone.key('3');
        assertEquals(0, inner.getPosition());
    }
}
