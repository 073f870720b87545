package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** A URL typed in the URL bar opens in its own dialog; an empty one gives the alert. */
public class OpenUrlTest {
    @Test
    public void typedUrlOpensInItsOwnDialog() {
        Phone.start();
        Phone.waitFor("home page", () -> Browser.loaded, 20000);
        Phone.keys("#1"); // the shortcut menu's "input URL" focuses the URL bar
        Phone.keys("FF"); // edit, go: no address yet
        assertFalse("the inputurl alert", AppCanvas.getInstance().isNavigable());
        Phone.keys("FF");
        Phone.type("ld.ex/c.wm");
        Phone.keys("555F"); // the 'l' is still pending when FIRE opens the address
        Phone.waitRequest("GET http://ld.ex/c.wml", 10000);
        Phone.waitFor("the page's dialog", () -> LoadSteps.shown().equals("http://ld.ex/c.wml"), 10000);
        Phone.keys("7#1F5R5"); // back, edit the URL bar again: a 'j', right, another 'j'
        assertEquals("ld.ex/c.wmljj", ((InputComponent) AppCanvas.getInstance().getFocused()).getText());
    }
}
