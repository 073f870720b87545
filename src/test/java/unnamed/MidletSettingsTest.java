package unnamed;

import static org.junit.Assert.*;
import static unnamed.MidletBookmarkTest.soft;

import gr.talretix.main.BrowserTest;
import javax.microedition.lcdui.Font;
import org.junit.Test;

/** Jobs 15 and 16: the main menu's settings screen, page info, theme, reset; the image switch. */
public class MidletSettingsTest {

    @Test
    public void mainMenuSettingsPageInfoThemeAndReset() throws Exception {
        Phone.start();
        Phone.waitFor("home page", () -> BrowserTest.mainPanel != null, 20000);
        soft(true);
        Phone.key('2'); // page info
        Dialog info = (Dialog) AppCanvas.getInstance().getCurrent();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < info.content.getChildCount(); i++) {
            text.append(((ImageTextItem) info.content.getChild(i)).getTextItem().getText()).append('|');
        }
        assertTrue(text.toString(), text.toString().matches(".*Home\\|.*" + BrowserTest.STARTPAGE + "\\|.*memory.*K\\|.*memory.*K\\|"));
        soft(false); // back
        assertSame(BrowserTest.mainPanel, AppCanvas.getInstance().getCurrent());

        soft(true);
        Phone.key('1'); // settings
        Phone.keys("DFDDDF"); // font size: large
        soft(true); // save
        Phone.fire(); // the "saved" alert
        assertEquals("large", Settings.loadGeneralSettings().getFontSize());
        assertEquals(Font.SIZE_LARGE, AppCanvas.getTheme().getFont("font").getSize());
        soft(true);
        Phone.key('1');
        Phone.keys("DDDDFDDF"); // start tab: news, then cancel
        soft(false);
        assertSame(BrowserTest.mainPanel, AppCanvas.getInstance().getCurrent());
        assertEquals("nav", Settings.loadGeneralSettings().getStartTab());

        Phone.keys("#9"); // image switch
        assertEquals("", Settings.loadGeneralSettings().getImageQuality());
        int day = AppCanvas.getTheme().background;
        soft(true);
        Phone.key('3'); // night theme
        assertEquals("file://night.properties", Settings.getThemeUrl());
        assertNotEquals(day, AppCanvas.getTheme().background);
        soft(true);
        Phone.key('4'); // reset settings
        assertEquals("file://theme.properties", Settings.getThemeUrl());
        assertEquals("small", Settings.loadGeneralSettings().getFontSize());
    }
}
