package unnamed;

import org.junit.Test;

/** Scrolling past the end of part 1 of 3 loads part 2. */
public class SplitPageTest {
    @Test
    public void scrollingPastTheEndTurnsThePage() {
        LoadSteps.open("http://ld.ex/s.html");
        Phone.keys("DDDD");
        Phone.waitRequest("GET http://ld.ex/s.html?yoyoindex=2", 10000);
    }
}
