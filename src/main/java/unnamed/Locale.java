package unnamed;

/**
 * The text lookup under the name TextAreaScreen uses; the texts are those of Messages.
 */
public final class Locale {
    public static String get(String key) {
        return Messages.get(key);
    }
}
