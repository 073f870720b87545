package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;

/**
 * Reads a theme file of "key=value" lines; lines starting with "#" are comments. The keys
 * resource.path and background fill the Theme fields of those names, keys ending in "font" are
 * fonts written as face,style,size (Font values), and all other keys are colours in hex (RRGGBB,
 * or FF000000 for no colour). The font sizes in the file are those of the "small" font size
 * setting; "medium" and "large" make every font one or two sizes bigger. The title and soft key
 * bars (topMargin, bottomMargin) are 4 pixels taller than the navbar font.
 */
public class ThemeLoader {
    private static final int[] SIZES = {Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};

    private Theme theme = new Theme();

    /**
     * @param url file://NAME, read as the bundled resource /NAME
     * @throws IOException if there is no such resource or it cannot be read
     */
    public ThemeLoader(String url) throws IOException {
        InputStream in = getClass().getResourceAsStream("/" + url.substring("file://".length()));
        if (in == null) {
            throw new IOException("No theme " + url);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            bytes.write(b);
        }
        in.close();

        String fontSize = Settings.loadGeneralSettings().getFontSize();
        int step = fontSize.equals("large") ? 2 : fontSize.equals("medium") ? 1 : 0;
        String text = new String(bytes.toByteArray());
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            start = end + 1;
            int eq = line.indexOf('=');
            if (line.startsWith("#") || eq == -1) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            if (key.equals("resource.path")) {
                theme.resourcePath = value;
            } else if (key.equals("background")) {
                theme.background = parseColor(value);
            } else if (key.endsWith("font")) {
                theme.fonts.put(key, parseFont(value, step));
            } else {
                theme.colors.put(key, new Integer(parseColor(value)));
            }
        }
        theme.topMargin = theme.getFont("navbar.font").getHeight() + 4;
        theme.bottomMargin = theme.topMargin;
    }

    public Theme getTheme() {
        return theme;
    }

    /**
     * Hex to int; FF000000 does not fit an int as a positive number, so it goes through long.
     */
    private static int parseColor(String value) {
        return (int) Long.parseLong(value, 16);
    }

    /**
     * "face,style,size" with the size moved step sizes up (at most to large).
     */
    private static Font parseFont(String value, int step) {
        int c1 = value.indexOf(',');
        int c2 = value.indexOf(',', c1 + 1);
        int size = Integer.parseInt(value.substring(c2 + 1).trim());
        int i = 0;
        while (SIZES[i] != size) {
            i++;
        }
        i = Math.min(i + step, SIZES.length - 1);
        return Font.getFont(Integer.parseInt(value.substring(0, c1).trim()),
                Integer.parseInt(value.substring(c1 + 1, c2).trim()), SIZES[i]);
    }
}
