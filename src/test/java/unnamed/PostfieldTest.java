package unnamed;

import org.junit.Test;

/** The submit button of an anchor with postfields posts them. */
public class PostfieldTest {
    @Test
    public void submitButtonPostsTheFields() {
        LoadSteps.open("http://ld.ex/post.wml");
        Phone.keys("DF");
        Phone.waitRequest("POST http://ld.ex/c.wml a=1&b=x+y", 10000);
    }
}
