package unnamed;

import static org.junit.Assert.*;

import gr.talretix.main.BookmarkManager;
import gr.talretix.main.BrowserTest;
import java.util.List;
import org.junit.Test;

/** The shortcut menu's copy (text, link), the paste list of a text box, delete all. */
public class MidletClipboardTest {

    @Test
    public void copyTextAndLinkThenPasteListAndDeleteAll() throws Exception {
        Phone.serve("http://c.example/p", "<html><head><title>Clip page</title></head><body><p>"
                + "<anchor><go href=\"http://c.example/x\">more</go></anchor></p></body></html>");
        Phone.start(() -> BookmarkManager.addBookmark("Clip", "http://c.example/p", "/"));
        Phone.waitFor("home page", () -> Browser.loaded, 20000);
        Phone.softRight();
        Phone.keys("DF"); // open Clip
        Phone.waitFor("page shown", () -> "Clip page".equals(((Dialog) AppCanvas.getInstance().getCurrent()).getTitle()), 5000);
        Phone.keys("D#6"); // focus the link, copy
        Phone.keys("DF"); // selected link
        Phone.fire(); // the "copied" alert
        Phone.keys("#6F"); // selected text
        Phone.fire();
        assertEquals(List.of("http://c.example/x", "more"), Phone.records("clipboard").stream().map(String::new).toList());
        Phone.key('5'); // home
        Phone.waitFor("home page", () -> AppCanvas.getInstance().getCurrent() == BrowserTest.mainPanel, 5000);
        Phone.key('8'); // the search box's text box
        Phone.softLeft(); // its menu: back, paste
        Phone.keys("DF");
        assertEquals(2, ((javax.microedition.lcdui.List) Phone.current()).size());
        Phone.softLeft(); // the paste list's menu: delete all, cancel
        Phone.screenshot("clip-menu");
        Phone.fire();
        assertEquals(List.of(), Phone.records("clipboard"));
        Phone.keys("[8[DF]"); // cancel; the text box's paste list, now empty: confirm
        Phone.waitFor("the text box", () -> Phone.current() instanceof TextAreaScreen, 5000);
    }
}
