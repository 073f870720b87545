package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Font;
import org.junit.Test;

/** Pages from the stand-in parsed and shown by the MIDlet. */
public class ParsePagesTest {

    /** Navigates like a link and waits until the page is loaded. */
    static BrowserPage open(String path) {
        Phone.start();
        Phone.waitFor("home page", () -> Browser.isLoaded(), 20000);
        AppConfig.getInstance().getBrowser().navigate(null, "http://p.example/" + path, "GET", null, null, false, false);
        BrowserPage[] page = {null};
        Phone.waitFor(path, () -> {
            // While loading, the current entry can still hold the previous page, so both the URL
            // and a zero status are required.
            page[0] = ((PageScope) PageHistory.getInstance().current()).getPage();
            return page[0].getPageUrl().endsWith(path) && page[0].status == 0;
        }, 15000);
        Phone.sync();
        return page[0];
    }

    /**
     * Adds item first and then each child in order, recursively, giving depth-first document
     * order; callers pass a new list each time.
     */
    static List<FormItem> items(FormItem item, List<FormItem> all) {
        all.add(item);
        if (item instanceof ComponentContainer) {
            ComponentContainer c = (ComponentContainer) item;
            for (int i = 0; i < c.getChildCount(); i++) {
                items(c.getChild(i), all);
            }
        }
        return all;
    }

    /**
     * Returns the first text item whose text equals s, or null when there is none; the deck test
     * relies on that null for the second card.
     */
    static TextComponent text(FormItem root, String s) {
        for (FormItem i : items(root, new ArrayList<>())) {
            if (i instanceof TextComponent && s.equals(((TextComponent) i).getText())) {
                return (TextComponent) i;
            }
        }
        return null;
    }

    static boolean shown(FormItem root) {
        // True when every container has a positive height; leaf items are not checked.
        return items(root, new ArrayList<>()).stream().allMatch(i -> !(i instanceof ComponentContainer) || i.height > 0);
    }

    static int y(FormItem item) {
        // Index 1 of the computed offset serves as the vertical position, so items can be ordered
        // top to bottom.
        return ComponentContainer.computeOffset(item, null)[1];
    }

    @Test
    public void xhtmlRendersWithTheStyleRules() {
        BrowserPage page = open("render.html");
        ComponentContainer body = page.getState();
        assertEquals("Render", page.getTitle());
        // The expected base is /b/, not the folder of render.html.
        assertEquals("http://p.example/b/", page.request.getBase());
        Font head = text(body, "Head").font;
        assertTrue(head.isBold() && head.getSize() == Font.SIZE_LARGE);
        assertEquals(0x008000, text(body, "green").textColor);                  // tag rule
        assertEquals(0xffff00, text(body, "green").backgroundColor);
        assertEquals(0x0000ff, text(body, "blue").textColor);                   // class beats tag
        TextComponent red = text(body, "A red paragraph far wider than the screen of a phone");
        assertEquals(0xff0000, red.textColor);                                  // id beats class
        assertTrue(red.font.isBold() && red.font.getSize() == Font.SIZE_LARGE && red.bordered);
        assertTrue("wraps", red.getLineList().size() > 1);
        // Wrapping keeps the paragraph within the canvas width even though its text is wider.
        assertTrue(red.getWidth() <= AppCanvas.getInstance().getWidth());
        TextComponent end = text(body, "end");
        assertEquals(0xff00ff, end.textColor);                                  // inline style only
        assertFalse(end.font.isBold());
        // The first ImageItem in the tree must sit below the red paragraph and above the items
        // "one" and "two".
        FormItem rule = items(body, new ArrayList<>()).stream().filter(i -> i instanceof ImageItem).findFirst().get();
        assertTrue(y(red) < y(rule) && y(rule) < y(text(body, "one")) && y(text(body, "one")) < y(text(body, "two")));
        Phone.screenshot("render");
    }

    @Test
    public void wmlDeckShowsItsFirstCard() {
        BrowserPage page = open("deck.wml");
        assertEquals("Deck", page.getTitle());
        assertEquals("Deck", ((Dialog) AppCanvas.getInstance().getCurrent()).getTitle());
        // Only the first card is built, so the second card's text is absent from the tree.
        assertNull(text(page.getState(), "second card"));
        assertTrue("nothing is clipped away", shown(AppCanvas.getInstance().getCurrent()));
        InputComponent button = (InputComponent) items(page.getState(), new ArrayList<>()).stream()
                .filter(i -> i instanceof InputComponent).findFirst().get();
        assertEquals("Send", button.getText());                                 // postfields: the anchor text labels a button
        assertTrue(button.getWidth() < AppCanvas.getInstance().getWidth());
    }

    @Test
    public void searchTagStoresItsSite() {
        BrowserPage page = open("search.html");
        // Opening the search page stores its site; reloading the page must not add a second
        // searchengine record.
        Phone.key('2'); // reload: the site is stored once
        Phone.waitFor("reloaded", () -> LoadSteps.page() != page && LoadSteps.page().status == 0, 10000);
        assertEquals(1, Phone.records("searchengine").size());
        byte[] site = Phone.records("searchengine").get(0);
        // The record is read as ISO-8859-1, so each byte maps to one char and the URL can be found
        // in the text.
        assertTrue(new String(site, java.nio.charset.StandardCharsets.ISO_8859_1).contains("http://s.example/?q="));
    }
}
