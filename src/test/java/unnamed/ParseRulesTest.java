/*
 * Feeds small markup documents through the running browser's parse method and checks the component
 * tree it builds: which text is kept or dropped, where a rule falls, which encoding wins, how font
 * weight is inherited and what type a channel tab gets. Every test goes through parse(), which
 * starts the emulated phone and waits for the home page before parsing.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.ParsePagesTest.*;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import org.junit.Test;

/** Rules of Browser.parse, run inside the MIDlet (the layouts need the canvas and theme). */
public class ParseRulesTest {

    /**
     * Phone.start returns at once when the MIDlet is already running, so the home-page wait is
     * what makes the browser ready. Past 20000 ms the test fails through waitFor.
     */
    static BrowserPage parse(byte[] markup) throws Exception {
        Phone.start();
        Phone.waitFor("home page", () -> Browser.isLoaded(), 20000);
        return AppConfig.getInstance().getBrowser().parse(new ByteArrayInputStream(markup), "UTF-8");
    }

    @Test
    public void relaxedHtmlWithUnclosedTagsAndAScript() throws Exception {
        BrowserPage page = parse(("<html><body><p>one<br>two<p>three<hr><div>four"
                + "<script>document.write(\"<p>bad</p>\");</script>five</body></html>").getBytes("UTF-8"));
        ComponentContainer body = page.getState();
        for (String s : new String[] {"one", "two", "three", "four", "five"}) {
            assertNotNull(s, text(body, s));
        }
        // The text that the script would write must not appear anywhere in the tree.
        assertNull(text(body, "bad"));
        FormItem rule = items(body, new ArrayList<>()).stream().filter(i -> i instanceof ImageItem).findFirst().get();
        // The rule is the first image item. It must lie below "three" and above "four", so the
        // unclosed hr cannot swallow the div after it.
        assertTrue("an unclosed hr ends at once", y(text(body, "three")) < y(rule) && y(rule) < y(text(body, "four")));
        assertTrue(page.pending.isEmpty());
    }

    @Test
    public void metaCharsetDecidesTheEncoding() throws Exception {
        BrowserPage page = parse(("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">"
                + "</head><body><p>caf\u00e9</p></body></html>").getBytes("ISO-8859-1"));
        assertEquals("iso-8859-1", page.encoding);
        assertNotNull(text(page.getState(), "caf\u00e9"));
    }

    @Test
    public void normalWeightAndAChannelWithoutType() throws Exception {
        BrowserPage page = parse("<html><body><div style=\"font-weight:bold\"><p style=\"font-weight:normal\">n</p></div></body></html>".getBytes("UTF-8"));
        assertFalse(text(page.getState(), "n").font.isBold());
        // A multichannel body yields a TabScreen whose first item is the channel's Dialog. With no
        // type attribute, that Dialog reports "norm".
        page = parse("<html><body multichannel=\"true\"><channel title=\"T\"><p>x</p></channel></body></html>".getBytes("UTF-8"));
        assertEquals("norm", ((Dialog) ((TabScreen) page.getState()).getItems().elementAt(0)).getType());
    }
}
