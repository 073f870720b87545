/*
 * Loads long.wml through LoadSteps, waits for its links to become focusable, then checks that
 * typing the number '*' gives a link focuses it and ends numbering, and when the down-arrow hint
 * overlay appears and goes.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

/** '*' numbers the visible links and a typed number focuses one; an arrow pressed ten times in a row shows its hint. */
public class ZoomTest {

    @Test
    public void starThenDigitFocusesALinkAndRepeatedArrowsShowAHint() {
        LoadSteps.open("http://tk.example/long.wml");
        AppCanvas canvas = AppCanvas.getInstance();
        Phone.waitFor("the page's 15 links", () -> canvas.getCurrentScreen().getFocusableChildren(true).size() == 15, 10000);
        Phone.sync();
        Vector links = canvas.getCurrentScreen().getFocusableChildren(true);
        Phone.key('*');
        assertTrue(FormItem.zoomEnabled);
        // Counting from ZoomState.first, + 2 picks the third numbered link.
        FormItem third = (FormItem) links.elementAt(ZoomState.first + 2);
        Phone.screenshot("zoom");
        Phone.keys(String.valueOf(third.zoomLevel));
        assertFalse(FormItem.zoomEnabled);
        assertSame(third, canvas.getFocused());
        assertTrue(third.isFocused());
        // Slot 17 stays empty through ten presses, fills on the eleventh and clears on the
        // twelfth.
        for (int i = 0; i < 10; i++) {
            Phone.key(Phone.DOWN);
            assertNull(canvas.overlays[17]);
        }
        Phone.key(Phone.DOWN);
        assertNotNull("the down hint", canvas.overlays[17]);
        Phone.screenshot("hint");
        Phone.key(Phone.DOWN);
        assertNull(canvas.overlays[17]);
    }
}
