package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The tab bar of the TabScreen: a left arrow, one icon per tab and a right arrow, as tall as the
 * left arrow. LEFT and RIGHT move the selection to the previous or next tab, wrapping around at
 * either end; every selection is passed to the TabScreen, which shows that tab. UP and DOWN give
 * the focus up, so the container moves it on.
 */
public class NavBar extends FormItem {
    private Vector tabs = new Vector();
    private int index;
    private Image leftArrow;
    private Image rightArrow;
    private TabScreen listener;

    /**
     * @return the item showing the new tab's icon
     */
    public ImageItem addItem(Image icon) {
        ImageItem item = new ImageItem(icon, "");
        item.validate();
        tabs.addElement(item);
        return item;
    }

    /**
     * @return the index of the selected tab
     */
    public int getIndex() {
        return index;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Image getLeftArrow() {
        return leftArrow;
    }

    public void setLeftArrow(Image leftArrow) {
        this.leftArrow = leftArrow;
    }

    public void setRightArrow(Image rightArrow) {
        this.rightArrow = rightArrow;
    }

    public void setListener(TabScreen listener) {
        this.listener = listener;
    }

    /**
     * Makes the tab at index the selected one and has the TabScreen show it.
     */
    public void select(int index) {
        this.index = index;
        listener.onArrowSelected(this);
        repaint();
    }

    public boolean acceptsInput() {
        return true;
    }

    public void keyReleased(int keyCode) {
        int action = AppCanvas.getInstance().getGameAction(keyCode);
        // Digits may map to game actions; they are not arrows here.
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            action = 0;
        }
        int count = tabs.size();
        if (count > 0 && action == Canvas.LEFT) {
            select((index + count - 1) % count);
        } else if (count > 0 && action == Canvas.RIGHT) {
            select((index + 1) % count);
        } else if (action == Canvas.UP || action == Canvas.DOWN) {
            setFocused(false);
        }
        super.keyReleased(keyCode);
    }

    public void layout() {
        setSize(AppCanvas.getInstance().getWidth(), leftArrow.getHeight());
    }

    /**
     * The icons share the space between the arrows equally, each centred in its slot; the
     * selected slot is filled while the bar has the focus and framed otherwise.
     */
    public void paint(Graphics g) {
        Theme theme = AppCanvas.getTheme();
        g.setColor(theme.getColor("navbar.bg.color"));
        g.fillRect(0, 0, width, height);
        g.drawImage(leftArrow, 0, (height - leftArrow.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        g.drawImage(rightArrow, width - rightArrow.getWidth(), (height - rightArrow.getHeight()) / 2,
                Graphics.TOP | Graphics.LEFT);
        int count = tabs.size();
        if (count == 0) {
            return;
        }
        int left = leftArrow.getWidth();
        int slot = (width - left - rightArrow.getWidth()) / count;
        int selected = left + index * slot;
        if (isFocused()) {
            g.setColor(theme.getColor("link.active.bg.color"));
            g.fillRect(selected, 0, slot, height);
        } else {
            g.setColor(theme.getColor("navbar.fg.color"));
            g.drawRect(selected, 0, slot - 1, height - 1);
        }
        for (int i = 0; i < count; i++) {
            ImageItem tab = (ImageItem) tabs.elementAt(i);
            int x = left + i * slot + (slot - tab.getWidth()) / 2;
            int y = (height - tab.getHeight()) / 2;
            g.translate(x, y);
            tab.paint(g);
            g.translate(-x, -y);
        }
    }
}
