package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The one full-screen canvas. It draws the current screen (a Dialog), the popups by level, the
 * alerts, the status line, the soft-key bar and on top the overlays.
 * <p>
 * A key press goes first to KeyDispatcher (zoom, key hints); a press it takes is done, release
 * included. Then an open alert takes the soft keys and FIRE; the soft keys fire the left and right
 * commands of the focused item, the top popup or the screen to their listener (on a
 * CommandThread). Other keys go to the top popup, else - digits, '#' and '*' - to the dialog
 * registered with KeyRouter, else to the focused item: keyPressed on press, keyReleased on release
 * (a URL bar being edited takes every key).
 * An arrow that the focused item does not keep (it clears its focus flag) moves the focus in the
 * item's dialog with handleKey.
 */
public class AppCanvas extends Canvas {
    private static final int SOFT_LEFT = -6;
    private static final int SOFT_RIGHT = -7;

    private static AppCanvas instance;
    private static Theme theme;

    /**
     * Items drawn over everything at their own position; slot 17 holds the key hint.
     */
    public FormItem[] overlays = new FormItem[18];

    private Display display;
    private FormItem screen;
    /**
     * Popups by level, and the focus each one found when it opened.
     */
    private FormItem[] popups = new FormItem[10];
    private FormItem[] popupFocus = new FormItem[10];
    private Vector alerts = new Vector();
    private FormItem focus;
    private String status;
    private boolean repaintEnabled = true;
    /**
     * Cleared when an alert closes on a key press, so that the key's release is dropped.
     */
    private boolean inputEnabled = true;
    /**
     * A key whose press was taken whole; its release is dropped.
     */
    private int takenKey;

    public AppCanvas(MIDlet midlet) {
        instance = this;
        display = Display.getDisplay(midlet);
        setFullScreenMode(true);
    }

    public static AppCanvas getInstance() {
        return instance;
    }

    public static void loadTheme(ThemeLoader loader) {
        theme = loader.getTheme();
        if (instance != null) {
            instance.repaint();
        }
    }

    public static Theme getTheme() {
        return theme;
    }

    /**
     * The full screen mode of the settings: no title and soft-key bars.
     */
    static boolean isFullScreen() {
        return AppConfig.getInstance().getSettings().fullScreenMode;
    }

    public void toggleFullScreen() {
        Settings settings = AppConfig.getInstance().getSettings();
        settings.fullScreenMode = !settings.fullScreenMode;
        if (screen instanceof Dialog) {
            if (TabScreen.instance != null) {
                TabScreen.instance.setFullScreen((Dialog) screen, settings.fullScreenMode);
            }
            ((Dialog) screen).resize(-1, -1);
        }
        repaint();
    }

    /**
     * Width and height left to a screen dialog: the soft-key bar is the theme's bottom margin.
     */
    final int[] getScreenArea() {
        int bar = isFullScreen() ? 0 : theme.bottomMargin;
        return new int[]{getWidth(), getHeight() - bar};
    }

    // ---------------------------------------------------------------- screens

    /**
     * Makes the canvas the shown Displayable again (after a List or TextBox).
     */
    public void show() {
        display.setCurrent(this);
        repaint();
    }

    /**
     * A dialog without parent becomes the screen; any other item gets the focus. The canvas is put
     * back on the display.
     */
    public void show(FormItem item) {
        if (item == null) {
            return;
        }
        if (item.parent != null) {
            setFocus(item);
            showFocus();
            show();
            return;
        }
        if (item != screen) {
            if (screen instanceof Dialog) {
                ((Dialog) screen).lastFocus = focus;
            }
            setFocus(item instanceof Dialog ? ((Dialog) item).lastFocus : null);
            screen = item;
            repaintEnabled = true;
            if (!item.valid) {
                item.validate();
            }
            if (item instanceof Dialog) {
                ((Dialog) item).attached();
            }
        }
        show();
    }

    public void setCurrentItem(FormItem item) {
        setFocus(item);
        show();
    }

    public FormItem getCurrent() {
        return screen;
    }

    public Dialog getCurrentScreen() {
        return (Dialog) screen;
    }

    /**
     * The screen, or on the home page the dialog of its current tab.
     */
    final Dialog getScreenDialog() {
        Dialog dialog = (Dialog) screen;
        if (dialog != null && dialog.content instanceof TabScreen) {
            return TabScreen.getCurrentItem();
        }
        return dialog;
    }

    /**
     * A dialog for the items of the page, with the shortcut keys, the page's cancel command and the
     * browser as listener.
     */
    public static Dialog createDialog(BrowserPage page) {
        Dialog dialog = new Dialog(page.getState(), 1, true);
        dialog.setPage(page);
        dialog.setRightCommand(page.cancelCommand);
        dialog.setListener(gr.talretix.main.BrowserTest.instance);
        PanelShortCut.registerKeys(dialog);
        return dialog;
    }

    public void showList(List list) {
        display.setCurrent(list);
    }

    public void showTextArea(TextAreaScreen textArea) {
        display.setCurrent(textArea);
    }

    // ---------------------------------------------------------------- focus

    /**
     * The previous item loses its focus flag, the new one gets it.
     */
    public void setFocus(FormItem item) {
        FormItem previous = focus;
        focus = item;
        if (previous != null && previous != item) {
            previous.setFocus(false);
        }
        if (item != null) {
            item.setFocus(true);
        }
        repaint();
    }

    /**
     * Takes the focus flag from the focused item, which stays the focused one.
     */
    public void clearFocus() {
        if (focus != null) {
            focus.setFocus(false);
        }
    }

    public FormItem getFocused() {
        return focus;
    }

    /**
     * Forgets the focus, as a tab switch does.
     */
    public void resetState() {
        setFocus(null);
    }

    /**
     * Scrolls the dialog holding the focused item so that the item shows.
     */
    final void showFocus() {
        Dialog dialog = focus == null ? null : getDialog(focus.parent);
        if (dialog != null) {
            dialog.scrollToItem(focus);
        }
    }

    /**
     * The nearest Dialog from item up its parent chain, or null.
     */
    private static Dialog getDialog(FormItem item) {
        while (item != null && !(item instanceof Dialog)) {
            item = item.parent;
        }
        return (Dialog) item;
    }

    /**
     * The item at the top of item's parent chain.
     */
    private static FormItem getRoot(FormItem item) {
        while (item != null && item.parent != null) {
            item = item.parent;
        }
        return item;
    }

    // ---------------------------------------------------------------- popups

    public void showPopup(PopupMenu popup, int level) {
        showDialog(popup, level);
    }

    /**
     * A submenu opens beside the entry that owns it.
     */
    public void showPopup(PopupMenu popup, FormItem owner, int level) {
        showDialog(popup, level);
        int[] at = ComponentContainer.computeOffset(owner, null);
        popup.setX(Math.max(0, Math.min(at[0] + owner.getWidth() / 2, getWidth() - popup.getWidth())));
        popup.setY(Math.max(0, Math.min(at[1], getScreenArea()[1] - popup.getHeight())));
    }

    /**
     * Shows the dialog above the lower levels: a menu at the bottom left, any other popup in the
     * middle. The focus it finds comes back when it closes.
     */
    public void showDialog(Dialog dialog, int level) {
        if (popups[level] != null && popups[level] != dialog) {
            hidePopup(level);
        }
        if (popups[level] == null) {
            popupFocus[level] = focus;
        }
        popups[level] = dialog;
        dialog.validate();
        if (dialog instanceof PopupMenu) {
            dialog.setX(0);
            dialog.setY(Math.max(0, getScreenArea()[1] - dialog.getHeight()));
        } else {
            center(dialog);
        }
        repaint();
    }

    /**
     * Places the item in the middle of the screen area.
     */
    private void center(FormItem item) {
        item.setX((getWidth() - item.getWidth()) / 2);
        item.setY(Math.max(0, (getScreenArea()[1] - item.getHeight()) / 2));
    }

    /**
     * Closes the popup at level; the focus goes back to the item focused when it opened.
     */
    public void hidePopup(int level) {
        if (level >= 0 && level < popups.length && popups[level] != null) {
            popups[level] = null;
            FormItem previous = popupFocus[level];
            popupFocus[level] = null;
            setFocus(previous);
        }
        repaint();
    }

    /**
     * @return whether the dialog was a shown popup
     */
    public boolean removeDialog(Dialog dialog) {
        for (int i = 0; i < popups.length; i++) {
            if (popups[i] == dialog) {
                hidePopup(i);
                return true;
            }
        }
        return false;
    }

    public FormItem getPopup(int level) {
        return popups[level];
    }

    public boolean isMenuOpen() {
        return getTopPopup() != null;
    }

    /**
     * Closes every popup; the next menu opens at level 2.
     */
    public void closeMenu() {
        for (int i = popups.length - 1; i >= 0; i--) {
            hidePopup(i);
        }
        PopupMenu.openPopupCount = 2;
    }

    /**
     * UP closes the top popup.
     */
    public void navigate(int action) {
        FormItem top = getTopPopup();
        if (action == UP && top != null) {
            removeDialog((Dialog) top);
        }
    }

    private FormItem getTopPopup() {
        for (int i = popups.length - 1; i >= 0; i--) {
            if (popups[i] != null) {
                return popups[i];
            }
        }
        return null;
    }

    /**
     * True while no popup or alert is open.
     */
    public boolean isNavigable() {
        return getTopPopup() == null && alerts.isEmpty();
    }

    // ---------------------------------------------------------------- alerts, overlays, status

    /**
     * Shows an AlertBox with the message. buttons is the AlertBox button kind: 2 or 3 OK, 4 yes and
     * no, 5 three buttons. The left soft key answers with the first button, the right soft key and
     * FIRE with the other; listener then gets commandAction(button, alert), and alert.getResult()
     * tells the answer.
     */
    public void showAlert(String message, byte type, byte buttons, Image image, TextCommandListener listener) {
        AlertBox alert = new AlertBox(message, image, buttons);
        alert.setListener(listener);
        alert.validate();
        center(alert);
        alerts.addElement(alert);
        show();
    }

    public void removeAlert(AlertBox alert) {
        alerts.removeElement(alert);
        repaint();
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    public void clearOverlay() {
        for (int i = 0; i < overlays.length; i++) {
            overlays[i] = null;
        }
        repaint();
    }

    public void removeControl(FormItem control) {
        for (int i = 0; i < overlays.length; i++) {
            if (overlays[i] == control) {
                overlays[i] = null;
            }
        }
    }

    public void showStatus(String message, BrowserPage page) {
        status = message;
        repaint();
    }

    public void clearStatus() {
        status = null;
        repaint();
    }

    public void setRepaintEnabled(boolean enabled) {
        repaintEnabled = enabled;
    }

    // ---------------------------------------------------------------- keys

    /**
     * The item whose soft-key commands are shown and fired.
     */
    private FormItem getCommandTarget() {
        if (!alerts.isEmpty()) {
            return (FormItem) alerts.lastElement();
        }
        FormItem f = getFocusInTop();
        if (f != null && (f.getLeftCommand() != null || f.getRightCommand() != null)) {
            return f;
        }
        return getTopLayer();
    }

    /**
     * A dialog's left soft key fires its left command, else the command given to addCommand.
     */
    private static Command getSoftCommand(FormItem target, boolean left) {
        if (target == null) {
            return null;
        }
        if (!left) {
            return target.getRightCommand();
        }
        if (target.getLeftCommand() == null && target instanceof Dialog) {
            return target.command;
        }
        return target.getLeftCommand();
    }

    /**
     * The top layer: the top popup, else the screen.
     */
    private FormItem getTopLayer() {
        FormItem top = getTopPopup();
        return top != null ? top : screen;
    }

    /**
     * The focused item when it lies in the top layer, else null.
     */
    private FormItem getFocusInTop() {
        return getRoot(focus) == getTopLayer() ? focus : null;
    }

    private static boolean isShortcutKey(int keyCode) {
        return (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) || keyCode == KEY_POUND || keyCode == KEY_STAR;
    }

    /**
     * Whether the key goes to KeyRouter: a shortcut key while no popup is open and f is not a URL
     * bar being edited, which takes every key.
     */
    private boolean isRouted(FormItem f, int keyCode) {
        return getTopPopup() == null && isShortcutKey(keyCode)
                && !(f instanceof InputComponent && ((InputComponent) f).urlInput != null
                && ((InputComponent) f).urlInput.editing);
    }

    /**
     * The dialog registered for the shortcut key when it is on screen, else getScreenDialog().
     */
    private FormItem getRouterTarget(int keyCode) {
        FormItem handler = KeyRouter.getHandler(keyCode);
        if (handler != null && getRoot(handler) == screen) {
            return handler;
        }
        return getScreenDialog();
    }

    /**
     * Runs command for target on a CommandThread.
     */
    private void fire(FormItem target, Command command) {
        if (command != null && target.listener != null) {
            target.action = command;
            new CommandThread(this, target).start();
        }
    }

    protected void keyPressed(int keyCode) {
        try {
            inputEnabled = true;
            takenKey = 0;
            if (KeyDispatcher.getInstance().handleKey(keyCode)) {
                takenKey = keyCode;
                repaint();
                return;
            }
            if (!alerts.isEmpty()) {
                takenKey = keyCode;
                AlertBox alert = (AlertBox) alerts.lastElement();
                Command command = keyCode == SOFT_LEFT ? alert.getLeftCommand()
                        : keyCode == SOFT_RIGHT || getGameAction(keyCode) == FIRE ? alert.getRightCommand() : null;
                FormItem item = alert;
                if (command != null) {
                    item.action = command;
                    item.listener.commandAction(command, item);
                }
                return;
            }
            if (keyCode == SOFT_LEFT || keyCode == SOFT_RIGHT) {
                takenKey = keyCode;
                FormItem target = getCommandTarget();
                fire(target, getSoftCommand(target, keyCode == SOFT_LEFT));
                return;
            }
            FormItem f = getFocusInTop();
            if (isRouted(f, keyCode)) {
                f = getRouterTarget(keyCode);
            }
            if (f != null) {
                f.keyPressed(keyCode);
            }
        } catch (Throwable t) {
            Log.error("key " + keyCode, t);
        }
        repaint();
    }

    /**
     * Public: the toolkit sends keys to the canvas (a DOWN to focus a new menu's first entry, or
     * an arrow again after the focus was dropped).
     */
    public void keyReleased(int keyCode) {
        try {
            if (!inputEnabled) {
                inputEnabled = true;
                return;
            }
            if (takenKey != 0 && takenKey == keyCode) {
                takenKey = 0;
                return;
            }
            if (!alerts.isEmpty()) {
                return;
            }
            FormItem top = getTopPopup();
            FormItem f = getFocusInTop();
            int action = isShortcutKey(keyCode) ? 0 : getGameAction(keyCode);
            boolean arrow = action == UP || action == DOWN || action == LEFT || action == RIGHT;
            if (isRouted(f, keyCode)) {
                getRouterTarget(keyCode).keyReleased(keyCode);
            } else if (top instanceof PopupMenu && (action == UP || action == DOWN)) {
                ((PopupMenu) top).handleNavigation(keyCode);
            } else {
                if (f != null) {
                    f.keyReleased(keyCode);
                }
                if (arrow && (f == null || (!f.isFocused() && f == focus))) {
                    moveFocus(f, keyCode);
                }
            }
        } catch (Throwable t) {
            Log.error("key " + keyCode, t);
        }
        repaint();
    }

    /**
     * The dialog holding f (the top layer when nothing is focused) moves the focus.
     */
    private void moveFocus(FormItem f, int keyCode) {
        Dialog dialog = getDialog(f == null ? getTopLayer() : f.parent);
        if (dialog != null) {
            dialog.handleKey(keyCode);
        }
        if (focus != f) {
            showFocus();
        } else if (f != null) {
            f.setFocus(true);
        }
    }

    protected void pointerPressed(int x, int y) {
        try {
            FormItem layer = getTopLayer();
            if (layer instanceof PopupMenu && !layer.contains(x - layer.x, y - layer.y)) {
                layer.onHide(x, y);
            } else if (layer != null) {
                layer.pointerPressed(x - layer.x, y - layer.y);
            }
        } catch (Throwable t) {
            Log.error("pointer", t);
        }
        repaint();
    }

    protected void pointerReleased(int x, int y) {
        try {
            FormItem layer = getTopLayer();
            if (layer != null) {
                layer.pointerReleased(x - layer.x, y - layer.y);
            }
        } catch (Throwable t) {
            Log.error("pointer", t);
        }
        repaint();
    }

    // ---------------------------------------------------------------- painting

    protected void paint(Graphics g) {
        try {
            int w = getWidth();
            int h = getHeight();
            if (theme == null || !repaintEnabled) {
                return;
            }
            g.setColor(theme.background);
            g.fillRect(0, 0, w, h);
            paintLayer(g, screen);
            for (int i = 0; i < popups.length; i++) {
                paintLayer(g, popups[i]);
            }
            for (int i = 0; i < alerts.size(); i++) {
                paintLayer(g, (FormItem) alerts.elementAt(i));
            }
            if (FormItem.zoomEnabled) {
                paintZoomNumbers(g);
            }
            Font font = theme.getFont("navbar.font");
            int bar = isFullScreen() ? 0 : theme.bottomMargin;
            if (status != null) {
                g.setFont(font);
                g.setColor(theme.getColor("navbar.bg.color"));
                g.fillRect(0, h - bar - font.getHeight(), w, font.getHeight());
                g.setColor(theme.getColor("navbar.fg.color"));
                g.drawString(status, 2, h - bar - font.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            if (bar > 0) {
                FormItem target = getCommandTarget();
                Command left = getSoftCommand(target, true);
                Command right = getSoftCommand(target, false);
                int y = h - bar + (bar - font.getHeight()) / 2;
                g.setFont(font);
                g.setColor(theme.getColor("navbar.bg.color"));
                g.fillRect(0, h - bar, w, bar);
                g.setColor(theme.getColor("navbar.fg.color"));
                if (left != null) {
                    g.drawString(left.getLabel(), 2, y, Graphics.TOP | Graphics.LEFT);
                }
                if (right != null) {
                    g.drawString(right.getLabel(), w - 2, y, Graphics.TOP | Graphics.RIGHT);
                }
            }
            for (int i = 0; i < overlays.length; i++) {
                paintLayer(g, overlays[i]);
            }
        } catch (Throwable t) {
            Log.error("paint", t);
        }
    }

    /**
     * A layer whose layout (or whose dialog content's layout) was invalidated is validated first.
     */
    private static void paintLayer(Graphics g, FormItem item) {
        if (item == null) {
            return;
        }
        if (!item.valid || item instanceof Dialog && ((Dialog) item).content != null
                && !((Dialog) item).content.valid) {
            item.validate();
        }
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(item.x, item.y, item.width, item.height);
        g.translate(item.x, item.y);
        item.paint(g);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * In zoom mode each visible focusable item of the zoomed dialog shows its zoom number.
     */
    private void paintZoomNumbers(Graphics g) {
        Dialog dialog = getScreenDialog();
        if (dialog == null) {
            return;
        }
        Vector items = dialog.getFocusableChildren(true);
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        for (int i = ZoomState.first; i <= ZoomState.last && i < items.size(); i++) {
            FormItem item = (FormItem) items.elementAt(i);
            String number = String.valueOf(item.zoomLevel);
            int[] at = ComponentContainer.computeOffset(item, null);
            g.setColor(theme.getColor("link.num.bg.color"));
            g.fillRect(at[0], at[1], font.stringWidth(number) + 2, font.getHeight());
            g.setColor(theme.getColor("link.num.fg.color"));
            g.drawString(number, at[0] + 1, at[1], Graphics.TOP | Graphics.LEFT);
        }
    }
}
