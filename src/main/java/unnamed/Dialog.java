package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A window on the canvas: a scrolled content container under an optional title bar. A modal
 * dialog shows its title (unless the application is in full screen mode); the canvas shows it as
 * the screen, as a popup at a level, or inside a TabScreen tab. Its left and right commands are the
 * soft keys and go to listener.
 */
public class Dialog extends ComponentContainer {
    /**
     * The content, child 0 of this dialog.
     */
    public ComponentContainer content;
    /**
     * Size of the visible content area.
     */
    public int contentWidth;
    public int contentHeight;
    public int horizontalStep;
    public int verticalStep;
    public int verticalPageStep;
    public int menuWidth;

    /**
     * Bit 0x100: LEFT and RIGHT scroll horizontally.
     */
    private int style;
    private boolean scrollable;
    private boolean modal = true;
    private boolean cyclic;
    private boolean showTitle = true;
    private String title;
    private String type;
    private String url;
    private BrowserPage page;
    private AttachCallback attachListener;
    private int scrollTop;
    private int scrollLeft;
    /**
     * The focused item while another screen was shown.
     */
    FormItem lastFocus;

    public Dialog() {
        this(null, 0, false);
    }

    public Dialog(int style) {
        this(null, style, true);
    }

    public Dialog(ComponentContainer content, int style, boolean scrollable) {
        this.style = style;
        this.scrollable = scrollable;
        if (content != null) {
            setContent(content);
        }
    }

    public final void setContent(ComponentContainer content) {
        if (this.content != null) {
            removeChild(this.content);
        }
        this.content = content;
        scrollTop = 0;
        scrollLeft = 0;
        addChild(content);
    }

    public int getStyle() {
        return style;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * A dialog is modal unless told otherwise; a modal dialog shows its title bar. The canvas lays
     * the dialog out again before it paints.
     */
    public void setModal(boolean modal) {
        this.modal = modal;
        valid = false;
    }

    /**
     * The canvas places popups and their owners size them: nothing to do.
     */
    public void setFullScreen(boolean fullScreen) {
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * The page title when none was set, or "".
     */
    public String getTitle() {
        if (title != null) {
            return title;
        }
        if (page != null && page.getTitle() != null) {
            return page.getTitle();
        }
        return "";
    }

    public void setTitle(String title) {
        this.title = title;
        valid = false;
        repaint();
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The subtitle: a channel tab's type ("nav", "bookmark", "news").
     */
    public String getType() {
        return type;
    }

    public void setPage(BrowserPage page) {
        this.page = page;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The URL set with setUrl, else the URL of the page shown.
     */
    public String getUrl() {
        if (url == null && page != null) {
            return page.getPageUrl();
        }
        return url;
    }

    public void setAttachListener(AttachCallback attachListener) {
        this.attachListener = attachListener;
    }

    /**
     * Called by the canvas when the dialog becomes the screen.
     */
    final void attached() {
        if (attachListener != null) {
            attachListener.onAttach(this);
        }
    }

    /**
     * The command of the focused item, or null.
     */
    public Command getSelectedCommand() {
        FormItem focused = AppCanvas.getInstance().getFocused();
        return focused == null ? null : focused.getCommand();
    }

    // ---------------------------------------------------------------- layout

    /**
     * Height of the title bar: the theme's top margin for a modal dialog with a title, outside
     * full screen mode.
     */
    final int getTitleHeight() {
        if (modal && showTitle && getTitle().length() > 0 && !AppCanvas.isFullScreen()) {
            return AppCanvas.getTheme().topMargin;
        }
        return 0;
    }

    /**
     * A dialog without a size takes the screen area. The content is laid out in the area under the
     * title and keeps its scroll position.
     */
    public void validate() {
        focusableItems = null;
        if (width == 0 && height == 0) {
            int[] area = AppCanvas.getInstance().getScreenArea();
            setSize(area[0], area[1]);
        }
        int titleHeight = getTitleHeight();
        contentWidth = width;
        contentHeight = height - titleHeight;
        verticalStep = AppCanvas.getTheme().getFont("font").getHeight() + 4;
        verticalPageStep = contentHeight - verticalStep;
        horizontalStep = width / 4;
        if (content != null) {
            content.validate();
            moveTo(scrollLeft, scrollTop);
        }
        valid = true;
    }

    public void resize(int width, int height) {
        int[] area = AppCanvas.getInstance().getScreenArea();
        setSize(width < 0 ? area[0] : width, height < 0 ? area[1] : height);
        validate();
        repaint();
    }

    public void reload() {
        validate();
        repaint();
    }

    // ---------------------------------------------------------------- scrolling

    /**
     * Scrolls to left, top (clamped to the content) and returns whether the position changed.
     */
    private boolean moveTo(int left, int top) {
        int maxTop = content.getHeight() - contentHeight;
        int maxLeft = content.getWidth() - contentWidth;
        top = Math.max(0, Math.min(top, maxTop));
        left = Math.max(0, Math.min(left, maxLeft));
        boolean moved = top != scrollTop || left != scrollLeft;
        scrollTop = top;
        scrollLeft = left;
        content.setX(-scrollLeft);
        content.setY(getTitleHeight() - scrollTop);
        return moved;
    }

    /**
     * Moves the view by dy pixels, as scrollY does: negative towards the top.
     */
    public void scroll(int dy) {
        if (content != null && moveTo(scrollLeft, scrollTop + dy)) {
            repaint();
        }
    }

    /**
     * Moves the view down by dy pixels (up when negative), as a key past the last or first
     * focusable item does. At the end of a split page it turns the page; a cyclic dialog wraps the
     * focus around; a dialog inside another container hands the focus to its neighbour there.
     */
    public void scrollY(int dy) {
        if (content == null) {
            return;
        }
        if (scrollable && moveTo(scrollLeft, scrollTop + dy)) {
            repaint();
            return;
        }
        if (page != null) {
            page.turnPage(dy < 0);
        }
        Vector items = null;
        int next = 0;
        if (cyclic) {
            items = getFocusableChildren(true);
            next = dy < 0 ? items.size() - 1 : 0;
        } else if (parent instanceof ComponentContainer) {
            items = ((ComponentContainer) parent).getFocusableChildren(true);
            next = items.indexOf(this) + (dy < 0 ? -1 : 1);
        }
        if (items != null && next >= 0 && next < items.size()) {
            AppCanvas.getInstance().setFocus((FormItem) items.elementAt(next));
            AppCanvas.getInstance().showFocus();
        }
    }

    public void scrollX(int dx) {
        if (content != null && scrollable && moveTo(scrollLeft + dx, scrollTop)) {
            repaint();
        }
    }

    public int getPosition() {
        return scrollTop;
    }

    public void setPosition(int position) {
        if (content != null) {
            moveTo(scrollLeft, position);
        }
    }

    /**
     * Scrolls so that the item, a descendant, is inside the content area.
     */
    final void scrollToItem(FormItem item) {
        if (content == null || !scrollable) {
            return;
        }
        int top = computeOffset(item, content)[1];
        int bottom = top + item.getHeight();
        if (top < scrollTop) {
            moveTo(scrollLeft, top);
        } else if (bottom > scrollTop + contentHeight) {
            moveTo(scrollLeft, Math.min(top, bottom - contentHeight));
        }
    }

    /**
     * Index in getFocusableChildren(true) of the first (first true) or last visible focusable item:
     * 0 or -1 when none is visible.
     */
    public int getVisibleIndex(boolean first) {
        Vector items = getFocusableChildren(true);
        int found = first ? 0 : -1;
        int titleHeight = getTitleHeight();
        for (int i = 0; i < items.size(); i++) {
            FormItem item = (FormItem) items.elementAt(i);
            int top = computeOffset(item, this)[1];
            if (top + item.getHeight() > titleHeight && top < height) {
                if (first) {
                    return i;
                }
                found = i;
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- keys and painting

    /**
     * The focusable items of the content.
     */
    public Vector getFocusableChildren(boolean recursive) {
        if (content == null) {
            return new Vector();
        }
        return content.getFocusableChildren(recursive);
    }

    /**
     * Keys move the focus in the content, which scrolls this dialog at its ends. Without focusable
     * items the arrows scroll: UP and DOWN by a page, LEFT and RIGHT by a step.
     */
    public void handleKey(int keyCode) {
        if (content == null) {
            return;
        }
        if (getFocusableChildren(true).size() > 0) {
            content.handleKey(keyCode);
            return;
        }
        switch (AppCanvas.getInstance().getGameAction(keyCode)) {
            case Canvas.UP:
                scrollY(-verticalPageStep);
                break;
            case Canvas.DOWN:
                scrollY(verticalPageStep);
                break;
            case Canvas.LEFT:
                scrollY(-verticalStep);
                break;
            case Canvas.RIGHT:
                scrollY(verticalStep);
                break;
        }
    }

    public void paint(Graphics g) {
        Theme theme = AppCanvas.getTheme();
        // A dialog of its own (screen or popup) hides what lies beneath; one inside another item
        // is filled only with a background colour of its own.
        if (parent == null && backgroundColor == 0xFF000000) {
            g.setColor(theme.background);
            g.fillRect(0, 0, width, height);
        }
        int titleHeight = getTitleHeight();
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(0, titleHeight, width, height - titleHeight);
        super.paint(g);
        g.setClip(cx, cy, cw, ch);
        if (titleHeight > 0) {
            Font f = theme.getFont("navbar.font");
            g.setColor(theme.getColor("navbar.bg.color"));
            g.fillRect(0, 0, width, titleHeight);
            g.setColor(theme.getColor("navbar.fg.color"));
            g.setFont(f);
            g.drawString(getTitle(), 2, (titleHeight - f.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
        if (bordered) {
            g.setColor(theme.getColor("border.color"));
            g.drawRect(0, 0, width - 1, height - 1);
        }
    }
}
