package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

/**
 * The colours and fonts of the look, filled by ThemeLoader from a theme file, plus the fixed
 * margins of the widgets. Colours are 0xRRGGBB; 0xFF000000 means "no colour" (nothing is filled).
 */
public class Theme {
    /**
     * Wrapped text keeps leftMargin + rightMargin pixels free on the right.
     */
    public static final int leftMargin = 2;
    public static final int rightMargin = 2;
    /**
     * X of the second and later lines of wrapped text.
     */
    public static final int indent = 4;
    /**
     * Left and right margin of the URL and search boxes.
     */
    public static final int MARGIN = 4;
    /**
     * Popup menu entries: the text starts ITEM_MARGIN pixels in, and the entry is
     * ITEM_MARGIN + ITEM_PADDING + ITEM_BORDER + 1 pixels wider than its text.
     */
    public static final int ITEM_MARGIN = 4;
    public static final int ITEM_PADDING = 4;
    public static final int ITEM_BORDER = 1;
    /**
     * Y of the top of the visible part of a page; items that end above it are out of view.
     */
    public static int viewTop = 0;

    /**
     * Background colour of the channel tab screen.
     */
    public int background;
    /**
     * Heights of the title bar and the soft key bar, kept free above and below the channel tab
     * screen.
     */
    public int topMargin;
    public int bottomMargin;
    /**
     * Resource folder of the theme's images, ending with "/".
     */
    public String resourcePath;

    Hashtable colors = new Hashtable();
    Hashtable fonts = new Hashtable();

    public int getColor(String key) {
        return ((Integer) colors.get(key)).intValue();
    }

    public Font getFont(String key) {
        return (Font) fonts.get(key);
    }
}
