package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 10: key 2 loads the page again; on the start page it gives the alert. */
public class RefreshTest {
    @Test
    public void keyTwoReloads() {
        LoadJobs.open("http://ld.ex/c.wml");
        Phone.key('2');
        Phone.waitRequest("POST http://ld.ex/c.wml", 10000);
        Phone.key('5');
        Phone.key('2');
        assertFalse("the unableRefresh alert", AppCanvas.getInstance().isNavigable());
    }
}
