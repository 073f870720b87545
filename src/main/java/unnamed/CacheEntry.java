package unnamed;

/**
 * An entry of a navigation history, found by its key (the page URL).
 */
public class CacheEntry {
    /** Key of the entry; null once the entry is cleared. */
    public String key;

    public CacheEntry(String key) {
        this.key = key;
    }

    /**
     * Called when the history drops the entry. The key is forgotten, so the entry no longer
     * matches any URL.
     */
    public void clear() {
        key = null;
    }
}
