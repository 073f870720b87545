/*
 * Opens e1.wml and checks, with no key pressed, that requests for e2.wml, e3.html and c.wml follow
 * in that order and that c.wml ends up shown.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** An onenterforward, then a card timer, then a meta refresh move on by themselves. */
public class AutoNavigationTest {
    @Test
    public void pagesMoveOnByThemselves() {
        LoadSteps.open("http://ld.ex/e1.wml");
        String timer = Phone.waitRequest("ld.ex/e2.wml", 5000);
        String refresh = Phone.waitRequest("ld.ex/e3.html", 5000);
        String last = Phone.waitRequest("ld.ex/c.wml", 5000);
        // Comparing positions in the request list checks the order the requests were made in,
        // which the three waits do not.
        assertTrue(Phone.requests().indexOf(timer) < Phone.requests().indexOf(refresh));
        assertTrue(Phone.requests().indexOf(refresh) < Phone.requests().indexOf(last));
        Phone.waitFor("the last page", () -> LoadSteps.shown().equals("http://ld.ex/c.wml"), 5000);
    }
}
