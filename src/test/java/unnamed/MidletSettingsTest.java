/*
 * Walks the main menu on a started phone: page info and its menu, the settings form with a saved
 * font size and a cancelled start tab, the night theme, and the reset. Every step goes through
 * soft keys and digit keys, so the entry order in the menus and forms decides which entry each key
 * hits. brightness reduces a screenshot to one number so that the theme switch can be checked by
 * how dark the screen gets. A loaded page then checks the night text colour.
 */
package unnamed;

import static org.junit.Assert.*;

import gr.talretix.main.BrowserTest;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import javax.microedition.lcdui.Font;
import org.junit.Test;

/** The main menu's page info, settings screen, font size and night theme (the look), reset. */
public class MidletSettingsTest {

    /** Mean brightness (0-255) of the screen, saved as name. */
    static int brightness(String name) {
        // Averages (r + g + b) / 3 over every pixel. For example, a pixel 0x808080 counts as 128
        // and a white one as 255.
        BufferedImage img = Phone.screenshot(name);
        int[] rgb = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        return (int) Arrays.stream(rgb).map(p -> ((p >> 16 & 255) + (p >> 8 & 255) + (p & 255)) / 3).average().getAsDouble();
    }

    @Test
    public void mainMenuSettingsPageInfoThemeAndReset() throws Exception {
        Phone.start();
        Phone.waitFor("home page", () -> Browser.loaded, 20000);
        Phone.softLeft();
        Phone.key('2'); // page info
        Dialog info = (Dialog) AppCanvas.getInstance().getCurrent();
        StringBuilder text = new StringBuilder();
        // Joins each row's text with '|' so that one regular expression can check the title, the
        // start page URL and the two memory lines in order.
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
        // Cancel drops the news choice, so the stored start tab stays nav.
        assertEquals("nav", Settings.loadGeneralSettings().getStartTab());

        int day = brightness("day");
        Phone.softLeft();
        Phone.key('3'); // night theme
        assertEquals("file://night.properties", Settings.getThemeUrl());
        // The night screen must average at least 61 below the day one. Polling allows for the
        // redraw after the theme switch.
        Phone.waitFor("a darker screen", () -> brightness("night") < day - 60, 5000);
        AppConfig.getInstance().getBrowser().navigate(null, "http://ld.ex/c.wml", "GET", null, null, false, false);
        Phone.waitFor("a page", () -> LoadSteps.shown().equals("http://ld.ex/c.wml"), 10000);
        FormItem pageText = ((Dialog) AppCanvas.getInstance().getCurrent()).content;
        // Follows first children down to the first leaf item of the page.
        while (pageText instanceof ComponentContainer) {
            pageText = ((ComponentContainer) pageText).getChild(0);
        }
        assertEquals("the page's text is light", 0xE0E0E0, pageText.textColor);
        Phone.key('5');
        Phone.softLeft();
        Phone.key('4'); // reset settings
        // Reset writes back the defaults over what was saved above: the day theme URL and the
        // small font size.
        assertEquals("file://theme.properties", Settings.getThemeUrl());
        assertEquals("small", Settings.loadGeneralSettings().getFontSize());
    }
}
