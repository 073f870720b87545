/*
 * Opens the shortcut menu with '#' and walks through it: nine focusable entries, focus starting on
 * the first, DOWN moving to the next and UP wrapping round. FIRE on the image entry closes the
 * menu and changes the stored image quality. "##" opens and closes the menu, and "#8" acts and
 * closes it.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** '#' opens the shortcut menu of nine entries; arrows + FIRE or a digit choose; '#' closes it. */
public class ShortcutMenuTest {

    @Test
    public void poundOpensTheMenuAndArrowsOrDigitsChoose() {
        Phone.start();
        Phone.waitFor("home page", () -> Browser.loaded, 20000);
        AppCanvas canvas = AppCanvas.getInstance();
        Phone.key('#');
        PopupMenu menu = (PopupMenu) canvas.getPopup(2);
        assertEquals(9, menu.getFocusableChildren(false).size());
        assertEquals("Input URL", canvas.getFocused().getLabel());
        Phone.key(Phone.DOWN);
        assertEquals("Bookmarks", canvas.getFocused().getLabel());
        // From the second entry, one UP reaches the first and the next wraps to the ninth.
        Phone.keys("UU"); // wraps to the ninth entry
        assertEquals("Images on/off", canvas.getFocused().getLabel());
        String quality = Settings.loadGeneralSettings().getImageQuality();
        Phone.fire();
        assertFalse(canvas.isMenuOpen());
        assertNotEquals(quality, Settings.loadGeneralSettings().getImageQuality());
        Phone.keys("##");
        assertFalse(canvas.isMenuOpen());
        Phone.keys("#8"); // full screen
        assertFalse(canvas.isMenuOpen());
        assertTrue(AppConfig.getInstance().getSettings().fullScreenMode);
    }
}
