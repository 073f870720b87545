package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A page's image is fetched after the page shows; an image that would pass the 51200-byte
 * budget is refused; with image quality "none" (the shortcut menu's image switch) none is fetched.
 */
public class ImageTest {
    static long fetches() {
        return Phone.requests().stream().filter(r -> r.contains("ld.ex/i.png")).count();
    }

    @Test
    public void imagesLoadWithinTheBudgetAndNotWhenSwitchedOff() {
        LoadSteps.open("http://ld.ex/img.html");
        BrowserPage page = LoadSteps.page();
        Phone.waitFor("the image", () -> page.getImage("http://ld.ex/i.png") != null, 10000);
        Phone.waitFor("images done", () -> !BrowserPage.isImageLoading(page), 5000);
        ImageBudget.totalSize = 51200 - 127; // i.png has 128 bytes
        assertNull(page.loadImage(page.request, "http://ld.ex/i.png"));
        ImageBudget.totalSize = 51200 - 128;
        assertNotNull(page.loadImage(page.request, "http://ld.ex/i.png"));
        long before = fetches();
        Phone.keys("#9"); // images off
        Phone.key('2'); // reload
        Phone.waitFor("reloaded", () -> LoadSteps.page() != page && !BrowserPage.isImageLoading(LoadSteps.page()), 10000);
        assertEquals(before, fetches());
    }
}
