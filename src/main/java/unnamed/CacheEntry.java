package unnamed;

/**
 * An entry of a navigation history, found by its key (muid: the page URL).
 */
public class CacheEntry {
    /** Key of the entry; null once the entry is cleared. */
    public String muid;

    public CacheEntry(String key) {
        this.muid = key;
    }

    /**
     * Called when the history drops the entry. The key is forgotten, so the entry no longer
     * matches any URL.
     */
    public void clear() {
        muid = null;
    }
}
