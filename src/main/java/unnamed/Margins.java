package unnamed;

/**
 * The page margins of HtmlLayout in pixels: where a line starts (left, the same x as
 * Theme.indent, where wrapped lines go on), the room kept at its end (right) and the page's
 * border (border). right + border equals Theme.leftMargin + Theme.rightMargin, the room that
 * TextComponent's wrapping keeps, so text HtmlLayout lets onto a line also wraps onto it.
 */
public final class Margins {
    public static final int left = 4;
    public static final int right = 3;
    public static final int border = 1;
}
