package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Key 2 and the menu load the page again; on a file:// page and the start page, the alert. */
public class RefreshTest {
    @Test
    public void keyTwoAndTheMenuReload() {
        LoadSteps.open("http://ld.ex/c.wml");
        Phone.key('2');
        Phone.waitRequest("POST http://ld.ex/c.wml", 10000);
        Phone.keys("#5");
        Phone.waitFor("loaded again", () -> Phone.requests().stream().filter(r -> r.startsWith("POST http://ld.ex/c.wml")).count() == 2, 10000);
        LoadSteps.open("file://www/ld.ex/c.wml");
        Phone.key('2');
        assertFalse("the unableRefresh alert", AppCanvas.getInstance().isNavigable());
        Phone.fire();
        Phone.key('5');
        Phone.key('2');
        assertFalse("the unableRefresh alert", AppCanvas.getInstance().isNavigable());
    }
}
