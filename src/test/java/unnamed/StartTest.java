package unnamed;

import static org.junit.Assert.assertTrue;

import gr.talretix.main.BrowserTest;
import org.junit.Test;

/** Job 1: the MIDlet starts in the emulator and shows its canvas with the home page. */
public class StartTest {

    @Test
    public void startsAndShowsTheHomePage() {
        Phone.start();
        assertTrue(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof BrowserTest);
        Phone.waitFor("BrowserTest.instance", () -> BrowserTest.instance != null, 10000);
        Phone.waitFor("the AppCanvas on the display", () -> Phone.current() == AppCanvas.getInstance(), 10000);
        Phone.waitFor("the home page dialog", () -> BrowserTest.mainPanel != null, 20000);
        Phone.sync();
        assertTrue(Phone.screenshot("home") != null);
    }
}
