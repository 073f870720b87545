package unnamed;

import org.junit.Test;

/** FIRE on a WML anchor link opens its page. */
public class FollowLinkTest {
    @Test
    public void linkOpensItsPage() {
        LoadSteps.open("http://ld.ex/a.wml");
        Phone.keys("DF");
        Phone.waitRequest("GET http://ld.ex/b.wml", 10000);
        Phone.waitFor("page B", () -> LoadSteps.shown().equals("http://ld.ex/b.wml"), 10000);
    }
}
