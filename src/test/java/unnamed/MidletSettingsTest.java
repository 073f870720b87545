package unnamed;

import static org.junit.Assert.*;

import gr.talretix.main.BrowserTest;
import javax.microedition.lcdui.Font;
import org.junit.Test;

/** Jobs 15 and 16: the main menu's settings screen, page info, theme, reset; the image switch. */
public class MidletSettingsTest {

    @Test
    public void mainMenuSettingsPageInfoThemeAndReset() throws Exception {
        Phone.start();
        Phone.waitFor("home page", () -> BrowserTest.mainPanel != null, 20000);
        Phone.softLeft();
        Phone.key('2'); // page info
        Dialog info = (Dialog) AppCanvas.getInstance().getCurrent();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < info.content.getChildCount(); i++) {
            text.append(((ImageTextItem) info.content.getChild(i)).getTextItem().getText()).append('|');
        }
        assertTrue(text.toString(), text.toString().matches(".*Home\\|.*" + BrowserTest.STARTPAGE + "\\|.*memory.*K\\|.*memory.*K\\|"));
        Phone.softRight(); // back
        assertSame(BrowserTest.mainPanel, AppCanvas.getInstance().getCurrent());
        Phone.softLeft();
        Phone.key('2');
        Phone.softLeft(); // page info's menu: the home page again
        Phone.waitFor("home page", () -> AppCanvas.getInstance().getCurrent() == BrowserTest.mainPanel, 5000);
        assertEquals(0, ChannelTag.channelIds.get("nav"));

        Phone.softLeft();
        Phone.key('1'); // settings
        Phone.keys("DFDDDF"); // font size: large
        Phone.softLeft(); // save
        Phone.fire(); // the "saved" alert
        assertEquals("large", Settings.loadGeneralSettings().getFontSize());
        assertEquals(Font.SIZE_LARGE, AppCanvas.getTheme().getFont("font").getSize());
        Phone.softLeft();
        Phone.key('1');
        Phone.keys("DDDDFDDF"); // start tab: news, then cancel
        Phone.softRight();
        assertSame(BrowserTest.mainPanel, AppCanvas.getInstance().getCurrent());
        assertEquals("nav", Settings.loadGeneralSettings().getStartTab());

        Phone.keys("#9"); // image switch
        assertEquals("", Settings.loadGeneralSettings().getImageQuality());
        int day = AppCanvas.getTheme().background;
        Phone.softLeft();
        Phone.key('3'); // night theme
        assertEquals("file://night.properties", Settings.getThemeUrl());
        assertNotEquals(day, AppCanvas.getTheme().background);
        Phone.softLeft();
        Phone.key('4'); // reset settings
        assertEquals("file://theme.properties", Settings.getThemeUrl());
        assertEquals("small", Settings.loadGeneralSettings().getFontSize());
    }
}
