/*
 * Drives the toolkit with simulated key presses on the live MIDlet and checks focus, popup
 * stacking and command delivery. Before each test, home() waits for the home page. Each test then
 * builds a Dialog of rows with screen(), presses keys through Phone and compares the canvas focus
 * with the expected item. Every fired command reaches the shared listener rec, so most assertions
 * compare got's printed list.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import org.junit.Before;
import org.junit.Test;

/** Rules of FormItem, Dialog and AppCanvas, driven with keys in the running MIDlet. */
public class ToolkitRulesTest {
    /** Commands received, as "label:item". */
    private final List<String> got = new ArrayList<>();
    /**
     * An AlertBox is recorded by its result number instead of its label, so alert buttons read as
     * alert1, alert2 and so on; the lock matters because commands may arrive off the test thread.
     */
    private final TextCommandListener rec = new TextCommandListener() {
        public void commandAction(Command c, FormItem item) {
            synchronized (got) {
                got.add(c.getLabel() + ":" + (item instanceof AlertBox ? "alert" + ((AlertBox) item).getResult() : item.getLabel()));
            }
        }
        // Commands tied to a Displayable rather than a FormItem are dropped and never reach got.
        public void commandAction(Command c, Displayable d) {
        }
    };
    private AppCanvas canvas;

    @Before
    public void home() {
        // Waits up to 20 s for Browser.loaded before taking the canvas, so every test starts from
        // the loaded home page.
        Phone.start();
        Phone.waitFor("home page", () -> Browser.loaded, 20000);
        canvas = AppCanvas.getInstance();
    }

    /** A focusable option row that gives up its focus flag on every arrow. */
    private static InputComponent row(String name) {
        InputComponent i = new InputComponent((byte) 4);
        // Hint and label both carry the name; the label is what rec records.
        i.setHint(name);
        i.setLabel(name);
        i.setSelectable(true);
        i.setSize(100, 30);
        return i;
    }

    /**
     * Children are added in array order, so r[i] is child i; Phone.sync() runs before the caller
     * sends its first key.
     */
    private Dialog screen(ComponentContainer content, FormItem... items) {
        for (FormItem i : items) {
            content.addChild(i);
        }
        Dialog d = new Dialog(content, 1, true);
        canvas.show(d);
        Phone.sync();
        return d;
    }

    @Test
    public void pageStepLayoutMovesTheFocusByPagesAndTheEdgeKeepsIt() {
        FormItem[] r = {row("0"), row("1"), row("2"), row("3"), row("4")};
        screen(new ComponentContainer(new PageStepLayout(3)), r);
        Phone.key(Phone.DOWN); // nothing focused: the first item
        assertSame(r[0], canvas.getFocused());
        Phone.key(Phone.DOWN); // 0 + 3
        assertSame(r[3], canvas.getFocused());
        // The item left behind drops its own focus flag, not only the canvas's pointer.
        assertFalse(r[0].isFocused());
        Phone.key(Phone.DOWN); // 3 + 3 clamped to the last
        assertSame(r[4], canvas.getFocused());
        Phone.key(Phone.DOWN); // from the last: the dialog cannot scroll, the focus stays
        assertSame(r[4], canvas.getFocused());
        assertTrue(r[4].isFocused());
        // UP steps back a page, 4 - 3 = 1; LEFT and RIGHT then move one item, 1 to 0 and back to
        // 1.
        Phone.key(Phone.UP);
        assertSame(r[1], canvas.getFocused());
        Phone.key(Phone.LEFT);
        assertSame(r[0], canvas.getFocused());
        Phone.key(Phone.RIGHT);
        assertSame(r[1], canvas.getFocused());
        assertTrue(r[1].isFocused() && !r[0].isFocused());
    }

    @Test
    public void popupsStackByLevelAndGiveTheFocusBack() {
        FormItem a = row("a");
        screen(new ComponentContainer(new ContainerLayout(1)), a, row("b"));
        canvas.setFocus(a);
        Dialog options = new Dialog(new ComponentContainer(new ContainerLayout(1)), 1, false);
        FormItem o1 = row("o1");
        options.content.addChild(o1);
        options.content.addChild(row("o2"));
        options.setSize(100, 60);
        canvas.showDialog(options, 1);
        Phone.key(Phone.DOWN); // level 1 is on top
        assertSame(o1, canvas.getFocused());
        PopupMenu menu = new PopupMenu(null);
        menu.addItem("m1", new Command("c1", Command.OK, 1), rec);
        menu.addItem("m2", new Command("c2", Command.OK, 1), rec);
        menu.rebuildItems();
        canvas.showPopup(menu, 2);
        // While a menu is open the canvas reports itself not navigable.
        assertTrue(canvas.isMenuOpen() && !canvas.isNavigable());
        assertSame(menu, canvas.getPopup(2));
        Phone.key(Phone.DOWN); // now level 2 takes the keys
        assertEquals("m1", canvas.getFocused().getLabel());
        Phone.key(Phone.UP); // wraps to the last entry
        assertEquals("m2", canvas.getFocused().getLabel());
        // The digit 1 fires the first entry whichever one is focused.
        Phone.key('1'); // a digit fires its entry
        assertEquals("[c1:m1]", got.toString());
        // Closing level 2 returns the focus to o1, and removing the dialog returns it to a; a
        // second removal of the same dialog answers false.
        canvas.hidePopup(2);
        assertSame(o1, canvas.getFocused());
        assertTrue(canvas.removeDialog(options));
        assertFalse(canvas.removeDialog(options));
        assertSame(a, canvas.getFocused());
        assertTrue(a.isFocused() && canvas.isNavigable());
    }

    @Test
    public void alertButtonsReportTheirResultAndTheClosingKeyGoesNowhere() {
        TextComponent link = new TextComponent("link", 100);
        link.setCommand(new Command("link", Command.OK, 1));
        link.setListener(rec);
        link.setLabel("link");
        screen(new ComponentContainer(new ContainerLayout(1)), link);
        canvas.setFocus(link);
        // With (byte) 4 the left soft key answers Yes (result 2) and the right No (result 3); with
        // (byte) 2 the single OK button gives result 1.
        canvas.showAlert("yes or no", (byte) 2, (byte) 4, null, rec);
        Phone.key(Phone.SOFT_LEFT);
        canvas.showAlert("yes or no", (byte) 2, (byte) 4, null, rec);
        Phone.key(Phone.SOFT_RIGHT);
        canvas.showAlert("done", (byte) 2, (byte) 2, null, rec);
        Phone.key(Phone.FIRE); // closes the alert; the release must not fire the link
        assertEquals("[Yes:alert2, No:alert3, OK:alert1]", got.toString());
        assertTrue(canvas.isNavigable());
        // Only this second FIRE reaches the link, so its command is entry 3.
        Phone.key(Phone.FIRE);
        assertEquals("link:link", got.get(3));
        canvas.showAlert("yes, no or cancel", (byte) 2, (byte) 5, null, rec);
        Phone.key(Phone.SOFT_LEFT);
        assertEquals("Yes:alert2", got.get(4));
    }

    @Test
    public void aSubmenuClosedByPoundOpensAgainAndClosesWithItsMenu() {
        screen(new ComponentContainer(new ContainerLayout(1)), row("a"));
        PopupMenu menu = new PopupMenu(null), sub = new PopupMenu(menu);
        menu.addSubMenu("s", sub);
        sub.addItem("s1", new Command("c", Command.OK, 1), rec);
        menu.rebuildItems();
        canvas.showPopup(menu, 2);
        Phone.keys("DF#F"); // open the submenu, '#' closes it, FIRE opens it again
        assertSame(sub, PopupMenu.getOpenPopup());
        // The test expects level 3 to be empty afterwards while openPopupCount reads 2.
        menu.onHide(0, 0); // as a tap beside the menu
        assertNull(canvas.getPopup(3));
        assertEquals(2, PopupMenu.openPopupCount);
        canvas.closeMenu();
    }

    /** Soft keys fire on a CommandThread: waits for the n-th command. */
    private void soft(int key, int n) {
        Phone.key(key);
        // n counts commands since the test began; polling up to 5 s covers the delivery thread.
        Phone.waitFor(n + " commands", () -> got.size() == n, 5000);
    }

    @Test
    public void softKeysFireTheCommandsOfTheFocusedItemOrTheDialog() {
        InputComponent edit = row("edit");
        Dialog d = screen(new ComponentContainer(new ContainerLayout(1)), row("x"), edit);
        d.setListener(rec);
        d.setLabel("dialog");
        d.addCommand(new Command("add", Command.OK, 1));
        d.setRightCommand(new Command("back", Command.BACK, 1));
        // With no left command set, the left soft key fires the added command and the right key
        // fires back.
        soft(Phone.SOFT_LEFT, 1);
        soft(Phone.SOFT_RIGHT, 2);
        d.setLeftCommand(new Command("left", Command.OK, 1));
        soft(Phone.SOFT_LEFT, 3);
        // A focused item with its own left command and listener takes the key from the dialog.
        edit.setLeftCommand(new Command("own", Command.OK, 1));
        edit.setListener(rec);
        canvas.setFocus(edit);
        soft(Phone.SOFT_LEFT, 4);
        assertEquals("[add:dialog, back:dialog, left:dialog, own:edit]", got.toString());
    }
}
