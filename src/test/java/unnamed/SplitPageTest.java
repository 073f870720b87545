package unnamed;

import org.junit.Test;

/** Job 21: scrolling past the end of part 1 of 3 loads part 2. */
public class SplitPageTest {
    @Test
    public void scrollingPastTheEndTurnsThePage() {
        LoadJobs.open("http://ld.ex/s.html");
        Phone.keys("DDDD");
        Phone.waitRequest("GET http://ld.ex/s.html?yoyoindex=2", 10000);
    }
}
