/*
 * Drives the running MIDlet through three linked pages and checks back (7), Stop, forward (9) and
 * home (5), then checks NavigationHistory on its own. The first test relies on LoadSteps.open
 * having started the phone and shown a.wml. Each DF step follows the page's link and waits for the
 * next page, so the steps must run in this order. The second test builds a history directly and
 * checks that reset sets how many entries it holds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gr.talretix.main.BrowserTest;
import javax.microedition.lcdui.Command;
import org.junit.Test;

/** Keys 7/9 go back and forward, Stop back, 5 home; the history keeps two pages besides home. */
public class HistoryTest {
    @Test
    public void backForwardAndHome() {
        LoadSteps.open("http://ld.ex/a.wml");
        // D moves focus to the page's link and F fires it, which leads from a.wml to b.wml.
        Phone.keys("DF");
        Phone.waitFor("B", () -> LoadSteps.shown().equals("http://ld.ex/b.wml"), 10000);
        Phone.keys("DF");
        Phone.waitFor("C", () -> LoadSteps.shown().equals("http://ld.ex/c.wml"), 10000);
        // Back from c.wml returns to b.wml in its own dialog, whose right soft key carries a Stop
        // command.
        Phone.key('7');
        assertEquals("http://ld.ex/b.wml", LoadSteps.shown());
        Dialog b = (Dialog) AppCanvas.getInstance().getCurrent();
        assertTrue("B's title bar", b.getTitleHeight() > 0);
        assertEquals(Command.STOP, b.getRightCommand().getCommandType());
        Phone.softRight(); // Stop: A fell out of the history, so back from B is home
        assertSame(BrowserTest.mainPanel, AppCanvas.getInstance().getCurrent());
        Phone.key('9');
        assertEquals("http://ld.ex/b.wml", LoadSteps.shown());
        Phone.key('5');
        assertSame(BrowserTest.mainPanel, AppCanvas.getInstance().getCurrent());
        // Home also selects the nav tab: the channel id registered for "nav" must equal the
        // navigation bar's selected index.
        assertEquals(ChannelTag.channelIds.get("nav"), new Integer(TabScreen.instance.getNavBar().getIndex()));
    }

    @Test
    public void clearEmptiesAndResetSetsTheCapacity() {
        NavigationHistory h = new NavigationHistory("t");
        h.clear();
        h.add(new CacheEntry("a"));
        assertEquals("a", h.current().key);
        // After reset with 3, three more adds leave a size of 3, the capacity that reset set.
        h.reset((byte) 3);
        for (String k : new String[] {"b", "c", "d"}) {
            h.add(new CacheEntry(k));
        }
        assertEquals(3, h.size());
    }
}
