package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Root of the widget tree that AppCanvas draws. Positions are relative to the parent, sizes are in
 * pixels. The canvas hands key events to the focused item through keyPressed and keyReleased, which
 * reach the key handler and the onKeyDown, onKeyUp and onKey hooks of the subclasses; containers
 * move the focus in handleKey.
 */
public abstract class FormItem {
    /**
     * Set while zoom mode shows a number on every visible focusable item.
     */
    public static boolean zoomEnabled = false;
    /**
     * While set, repaint() does not ask the canvas to repaint.
     */
    public static boolean suppressRepaint = false;
    /**
     * Draws a number next to every link.
     */
    public static boolean debugLinks = false;
    /**
     * Counters the page layout uses to number groups of inputs and the items in a group.
     */
    public static int groupCounter = 0;
    public static int itemCounter = 0;

    public FormItem parent;
    /**
     * Stands in for this item when the container paints it; unregistered from the canvas when the
     * item is removed.
     */
    public FormItem control;
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * Absolute y of the item in its page.
     */
    public int posY;
    public int row;
    public int col;
    public int spanX;
    public int spanY;
    public int offset;
    public int spacing;
    public int padding;
    public int leftMargin;
    public int maxWidth;
    public boolean visible = true;
    /**
     * Set by validate() of a container, by layout() of a text and by validate() of a download
     * item, once their sizes are settled.
     */
    public boolean valid;
    public boolean validated;
    public boolean layoutRequired;
    public boolean active;
    public boolean bordered;
    public boolean showBorder;
    public Font font;
    /**
     * 0xFF000000 means no fill: the pixels beneath show through.
     */
    public int backgroundColor = 0xFF000000;
    public int textColor = AppCanvas.getTheme().getColor("fg.color");
    /**
     * A theme colour key; TextComponent re-reads its text colour for the link and text keys.
     */
    public String id = "";
    public int linkNumber;
    public int zoomLevel;
    /**
     * The item's command, fired to listener by FIRE or a tap.
     */
    public Command command;
    /**
     * The command being fired for this item by a CommandThread (a soft key or an alert button).
     */
    public Command action;
    public TextCommandListener listener;

    private boolean focused;
    private boolean selectable;
    /**
     * Vertical codes 8 top, 16 bottom, 32 middle; horizontal codes 1 center, 2 right, 4 left.
     */
    private int align;
    private String label;
    private Command leftCommand;
    private Command rightCommand;
    private ItemKeyHandler keyHandler;

    public abstract void paint(Graphics g);

    /**
     * An item takes part in focus movement when it can be selected or has a command or a key
     * handler.
     */
    public boolean acceptsInput() {
        return selectable || command != null || keyHandler != null;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    // ---------------------------------------------------------------- position and size

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setPosition(int x, int y) {
        setX(x);
        setY(y);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMinHeight(int minHeight) {
        if (height < minHeight) {
            height = minHeight;
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getOuterWidth() {
        return width;
    }

    public int getOuterHeight() {
        return height;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getOffsetX() {
        return offset;
    }

    /**
     * The size once one is set or laid out; null while the item is zero by zero and not validated.
     */
    public int[] getSize() {
        if (width == 0 && height == 0 && !valid) {
            return null;
        }
        return new int[]{width, height};
    }

    public int[] getPreferredSize() {
        return computeSize();
    }

    public int[] computeSize() {
        return new int[]{width, height};
    }

    public int[] getContentSize() {
        return new int[]{width, height};
    }

    /**
     * x and y are relative to the item.
     */
    public boolean contains(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height;
    }

    public boolean isHit(int x, int y) {
        return contains(x, y);
    }

    /**
     * The rectangle is in the parent's space.
     */
    public boolean intersects(int x, int y, int w, int h) {
        return this.x < x + w && x < this.x + width && this.y < y + h && y < this.y + height;
    }

    /**
     * The next child of the same parent, or null.
     */
    public FormItem getNext() {
        if (parent instanceof ComponentContainer) {
            ComponentContainer c = (ComponentContainer) parent;
            int i = c.indexOfChild(this) + 1;
            if (i > 0 && i < c.getChildCount()) {
                return c.getChild(i);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- layout

    /**
     * Lays the item out and marks it valid.
     */
    public void validate() {
        layout();
        valid = true;
    }

    /**
     * An input box wraps its text and takes its computed size here.
     */
    public void layout() {
        if (this instanceof InputComponent) {
            ((InputComponent) this).layoutElement();
        }
    }

    public void invalidate() {
        invalidate(true);
    }

    public void invalidate(boolean repaint) {
        valid = false;
        if (repaint) {
            repaint();
        }
    }

    public void repaint() {
        if (!suppressRepaint && AppCanvas.getInstance() != null) {
            AppCanvas.getInstance().repaint();
        }
    }

    // ---------------------------------------------------------------- look

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * The size hint is not used: items keep the theme font.
     */
    public void setFont(int size) {
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setBackground(int color) {
        backgroundColor = color;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setStretch(boolean stretch) {
    }

    public void setState(byte state) {
    }

    /**
     * A null id leaves the id as it is.
     */
    public void setId(String id) {
        if (id != null) {
            this.id = id;
        }
    }

    public void setName(String name) {
        setLabel(name);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    /**
     * 32 middle, 16 bottom, otherwise 8 top.
     */
    public int getVerticalAlign() {
        if ((align & 32) != 0) {
            return 32;
        }
        return (align & 16) != 0 ? 16 : 8;
    }

    /**
     * 1 center, 2 right, otherwise 4 left.
     */
    public int getHorizontalAlign() {
        if ((align & 1) != 0) {
            return 1;
        }
        return (align & 2) != 0 ? 2 : 4;
    }

    // ---------------------------------------------------------------- focus

    public boolean isFocused() {
        return focused;
    }

    public boolean isActive() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void setFocus(boolean focus) {
        setFocused(focus);
    }

    public void activate() {
        active = true;
        repaint();
    }

    // ---------------------------------------------------------------- commands

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public void addCommand(Command command) {
        setCommand(command);
    }

    /**
     * The URL of the item's link command, or "".
     */
    public String getLink() {
        if (command instanceof ActionCommand && ((ActionCommand) command).getUrl() != null) {
            return ((ActionCommand) command).getUrl();
        }
        return "";
    }

    public TextCommandListener getListener() {
        return listener;
    }

    public void setListener(TextCommandListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the field directly: AlertBox overrides setListener for its own result listener.
     */
    public void setCommandListener(TextCommandListener listener) {
        this.listener = listener;
    }

    public Command getLeftCommand() {
        return leftCommand;
    }

    public Command getRightCommand() {
        return rightCommand;
    }

    public void setLeftCommand(Command command) {
        leftCommand = command;
        repaint();
    }

    public void setRightCommand(Command command) {
        rightCommand = command;
        repaint();
    }

    // ---------------------------------------------------------------- keys and pointer

    public void setKeyHandler(ItemKeyHandler keyHandler) {
        this.keyHandler = keyHandler;
    }

    /**
     * Containers move the focus here; a single item does nothing.
     */
    public void handleKey(int keyCode) {
    }

    public void keyPressed(int keyCode) {
        onKeyDown(keyCode);
        if (keyHandler != null) {
            keyHandler.keyPressed(keyCode, this);
        }
    }

    public void keyReleased(int keyCode) {
        onKeyUp(keyCode);
        onKey(keyCode);
        if (keyHandler != null) {
            keyHandler.keyReleased(keyCode, this);
        }
    }

    protected void onKeyDown(int keyCode) {
    }

    public void onKeyUp(int keyCode) {
    }

    public void onKey(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
        onPress(x, y);
    }

    protected void onPress(int x, int y) {
    }

    protected void onHide(int x, int y) {
    }
}
