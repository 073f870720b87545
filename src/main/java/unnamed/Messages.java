package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The texts of the user interface, read once from the resource /messages.properties: UTF-8
 * "key=value" lines; lines starting with '#' and lines without '=' are skipped, the value is
 * kept as written (trailing spaces included). A key that is not there is returned as it is.
 */
public final class Messages {
    private static final Hashtable messages = load("/messages.properties");

    public static String get(String key) {
        String value = (String) messages.get(key);
        return value != null ? value : key;
    }

    /**
     * CLDC has no Properties class, so the lines are split here.
     */
    private static Hashtable load(String name) {
        Hashtable table = new Hashtable();
        try {
            InputStream in = Messages.class.getResourceAsStream(name);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            do {
                c = reader.read();
                if (c == '\n' || c == -1) {
                    String s = line.toString();
                    int eq = s.indexOf('=');
                    if (eq > 0 && !s.startsWith("#")) {
                        table.put(s.substring(0, eq).trim(), s.substring(eq + 1));
                    }
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            } while (c != -1);
            reader.close();
        } catch (IOException e) {
            Log.error("failed to read " + name, e);
        }
        return table;
    }
}
