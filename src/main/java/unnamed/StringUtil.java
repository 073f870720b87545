package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * String helpers (split, line wrapping, truncation, unquoting) and a cursor over one string that
 * CssParser reads declarations with.
 */
public final class StringUtil {
    /**
     * The string read by the cursor.
     */
    private final String text;
    /**
     * Index of the next character to read; past the end once the last field is read.
     */
    private int position;

    public StringUtil(String text) {
        this.text = text;
    }

    /**
     * Reads up to the next delimiter (or the end) and moves past the delimiter. "a,b," gives "a",
     * "b", "" and then null: null only once the end has been read.
     */
    public String readUntil(char delimiter) {
        if (position > text.length()) {
            return null;
        }
        int end = text.indexOf(delimiter, position);
        if (end == -1) {
            end = text.length();
        }
        String field = text.substring(position, end);
        position = end + 1;
        return field;
    }

    /**
     * The unread rest without surrounding whitespace ("border: 1" gives "1" after the ':'); the
     * cursor does not move.
     */
    public String getRemaining() {
        return position < text.length() ? text.substring(position).trim() : "";
    }

    /**
     * The unread rest as it is; the cursor moves to the end.
     */
    public String readRemaining() {
        String rest = position < text.length() ? text.substring(position) : "";
        position = text.length();
        return rest;
    }

    /**
     * The next character without reading it, 0 at the end.
     */
    public char peekChar() {
        return position < text.length() ? text.charAt(position) : 0;
    }

    public void skipWhitespace() {
        while (position < text.length() && text.charAt(position) <= ' ') {
            position++;
        }
    }

    /**
     * Splits at every separator. Empty fields are kept: "/a/" gives "", "a", "", and "" gives "".
     */
    public static Vector split(String s, String separator) {
        Vector fields = new Vector();
        int start = 0;
        for (int i = s.indexOf(separator); i != -1; i = s.indexOf(separator, start)) {
            fields.addElement(s.substring(start, i));
            start = i + separator.length();
        }
        fields.addElement(s.substring(start));
        return fields;
    }

    /**
     * Breaks text into lines no wider than firstWidth (the first line) and otherWidth (the
     * others). Lines break after the last space that fits, the spaces at the break are dropped;
     * a word wider than the line is broken between characters, and every line holds at least one
     * character. '\n' always breaks. Empty text gives no lines.
     */
    public static Vector wrap(String text, Font font, int firstWidth, int otherWidth) {
        Vector lines = new Vector();
        int length = text.length();
        int width = firstWidth;
        int start = 0;
        while (start < length) {
            int end = start;
            int lastSpace = -1;
            int lineWidth = 0;
            char c;
            while (end < length && (c = text.charAt(end)) != '\n') {
                lineWidth += font.charWidth(c);
                if (lineWidth > width && end > start) {
                    break;
                }
                if (c == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            int next = end;
            if (end < length && text.charAt(end) != '\n') {
                // The line is full: break after its last word, drop the spaces around the break.
                if (text.charAt(end) != ' ' && lastSpace > start) {
                    end = next = lastSpace;
                }
                while (end > start && text.charAt(end - 1) == ' ') {
                    end--;
                }
                while (next < length && text.charAt(next) == ' ') {
                    next++;
                }
            } else if (end < length) {
                next++;
            }
            lines.addElement(text.substring(start, end));
            start = next;
            width = otherWidth;
        }
        return lines;
    }

    /**
     * The lines of an input box of the given size: they fit inside the box's padding
     * (InputComponent.PADDING on each side), and only as many as fit its height are kept, at
     * least one.
     */
    public static Vector wrapText(String text, Font font, int width, int height) {
        int inner = width - 2 * InputComponent.PADDING;
        Vector lines = wrap(text, font, inner, inner);
        int rows = Math.max(1, (height - 2 * InputComponent.PADDING) / font.getHeight());
        if (lines.size() > rows) {
            lines.setSize(rows);
        }
        return lines;
    }

    /**
     * The label as it is when it fits width, else its longest start that fits together with the
     * ellipsis, followed by the ellipsis.
     */
    public static String truncate(String label, int width, String ellipsis, Font font) {
        if (font.stringWidth(label) <= width) {
            return label;
        }
        int room = width - font.stringWidth(ellipsis);
        int n = label.length();
        while (n > 0 && font.substringWidth(label, 0, n) > room) {
            n--;
        }
        return label.substring(0, n) + ellipsis;
    }

    /**
     * Removes one pair of double quotes around s, or of single quotes too when single is true.
     */
    public static String unquote(String s, boolean single) {
        int last = s.length() - 1;
        if (last > 0) {
            char c = s.charAt(0);
            if ((c == '"' || single && c == '\'') && s.charAt(last) == c) {
                return s.substring(1, last);
            }
        }
        return s;
    }
}
