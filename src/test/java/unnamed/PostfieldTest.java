package unnamed;

import org.junit.Test;

/** Job 5: the submit button of an anchor with postfields posts them. */
public class PostfieldTest {
    @Test
    public void submitButtonPostsTheFields() {
        LoadJobs.open("http://ld.ex/post.wml");
        Phone.keys("DF");
        Phone.waitRequest("POST http://ld.ex/c.wml a=1&b=x+y", 10000);
    }
}
