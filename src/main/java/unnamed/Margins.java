package unnamed;

/**
 * The page margins of HtmlLayout in pixels: where a line starts (left), the room kept at its end
 * (right) and the width of the page's border (border).
 */
public final class Margins {
    public static final int left = 2;
    public static final int right = 2;
    public static final int border = 1;
}
