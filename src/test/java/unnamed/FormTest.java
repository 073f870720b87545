package unnamed;

import javax.microedition.rms.RecordStore;
import org.junit.Test;

/**
 * Key 8 and the shortcut menu's search entry open the search box's text box; a clip is
 * pasted into it, confirmed, and the submit button sends the form (GET).
 */
public class FormTest {
    @Test
    public void searchBoxIsEditedAndSent() throws Exception {
        Phone.start();
        Phone.waitFor("home page", () -> Browser.loaded, 20000);
        RecordStore clips = RecordStore.openRecordStore("clipboard", true);
        clips.addRecord("a b".getBytes("UTF-8"), 0, 3);
        clips.closeRecordStore();
        Phone.key('8');
        Phone.waitFor("text box", () -> Phone.current() instanceof TextAreaScreen, 5000);
        Phone.keys("[F"); // menu: back
        Phone.waitFor("canvas", () -> Phone.current() == AppCanvas.getInstance(), 5000);
        Phone.keys("#4"); // shortcut menu: search
        Phone.waitFor("text box again", () -> Phone.current() instanceof TextAreaScreen, 5000);
        Phone.keys("[DF"); // menu: paste
        Phone.fire(); // the clip
        Phone.waitFor("pasted", () -> "a b".equals(((TextAreaScreen) Phone.current()).getString()), 5000);
        Phone.softRight(); // confirm
        Phone.keys("RF"); // the submit button
        Phone.waitRequest("GET http://www.baidu.com/s?wd=a+b", 10000);
    }
}
