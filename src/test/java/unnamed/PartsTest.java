package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.Test;

/** FoldableTextList paints its icons; CacheSearch, ActionQueue and OffsetAction on the home page. */
public class PartsTest {

    private static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void partsWorkOnRealItems() {
        Phone.start();
        Phone.waitFor("home page", () -> Browser.loaded && TabScreen.getCurrentItem() != null, 20000);
        Phone.sync();
        // the fold icon at (4,1); folded, the unfold icon shows a '+' whose bar is at (8,3)
        FoldableTextList list = new FoldableTextList("Folded text");
        list.layout();
        Image img = Image.createImage(120, 30);
        list.paint(img.getGraphics());
        assertEquals(0x404040, pixel(img, 4, 1));
        assertEquals(0xFFFFFF, pixel(img, 8, 3));
        list.setExpanded(false);
        list.paint(img.getGraphics());
        assertEquals(0x404040, pixel(img, 8, 3));

        Dialog nav = (Dialog) TabScreen.instance.getItems().elementAt(0);
        ComponentContainer content = (ComponentContainer) nav.getChild(0);
        InputComponent url = (InputComponent) CacheSearch.findByKind(content, 0);
        InputComponent search = (InputComponent) CacheSearch.findByKind(content, 1);
        assertEquals(10, url.getType());
        assertEquals(11, search.getType());
        // the URL bar has its line to itself: nothing to its right
        AppCanvas.getInstance().setFocus(url);
        assertNull(CacheSearch.findAdjacent(content, 1, 0));
        AppCanvas.getInstance().setFocus(null); // nothing focused: no neighbour either
        assertNull(CacheSearch.findAdjacent(content, 1, 0));

        // ActionQueue collects the leaf items from the view top down, in order
        ActionQueue queue = new ActionQueue();
        content.traverseSibling(0, content.getChildCount(), queue);
        assertTrue(queue.getItems().indexOf(url) < queue.getItems().indexOf(search));
        Theme.viewTop = 100000;
        queue = new ActionQueue();
        content.traverseSibling(0, content.getChildCount(), queue);
        Theme.viewTop = 0;
        assertEquals(0, queue.getItems().size());

        // OffsetAction moves every child it visits
        FormItem first = content.getChild(0);
        int y = first.getY();
        content.traverseSibling(0, content.getChildCount(), new OffsetAction(0, 7));
        assertEquals(y + 7, first.getY());

        // two inputs on one line of a paragraph are neighbours in a row
        AppConfig.getInstance().getBrowser().navigate(null, "http://ld.ex/f.html", "GET", null, null, false, false);
        Phone.waitFor("the form", () -> LoadSteps.shown().equals("http://ld.ex/f.html"), 10000);
        Dialog form = AppCanvas.getInstance().getCurrentScreen();
        FormItem checkbox = (FormItem) form.getFocusableChildren(true).elementAt(0);
        AppCanvas.getInstance().setFocus(checkbox);
        FormItem radio = CacheSearch.findAdjacent(form.content, 1, 0);
        assertSame(form.getFocusableChildren(true).elementAt(1), radio);
        AppCanvas.getInstance().setFocus(radio);
        assertSame(checkbox, CacheSearch.findAdjacent(form.content, -1, 0));
    }
}
