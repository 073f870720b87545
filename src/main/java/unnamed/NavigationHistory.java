/*
 * Keeps a bounded back/forward list of cache entries around a cursor index, like browser history.
 */
package unnamed;

import java.util.Vector;

public class NavigationHistory {
    private Vector items;
    /**
     * -1 means empty or reset; otherwise it points at the current entry.
     */
    private int index = -1;
    /**
     * Maximum number of entries kept; reset can change it.
     */
    private byte capacity = 2;

    public NavigationHistory(final String name) {
        items = new Vector();
    }

    protected final void clear() {
        items.removeAllElements();
        index = -1;
    }

    /**
     * Drops and clears every entry ahead of the cursor, evicts the oldest until there is room,
     * then appends and points at the new entry. With capacity 2 and [A,B] at index 1, adding C
     * evicts A and leaves [B,C] at index 1. Capacity 0 or less ignores additions.
     */
    protected final void add(final CacheEntry entry) {
        if (entry == null) {
            throw new NullPointerException("c can't be null.");
        }

        if (capacity <= 0) {
            return;
        }

        // clear out all obsolete cache from current pos if any
        for (int i = items.size() - 1; i > index; i--) {
            ((CacheEntry) items.elementAt(i)).clear();

            items.removeElementAt(i);
        }

        // clear out overflowed cache if any
        while (index >= capacity - 1) {
            ((CacheEntry) items.elementAt(0)).clear();

            items.removeElementAt(0);
            index--;
        }

        items.addElement(entry);
        index++;
    }

    protected final CacheEntry next() {
        if (items == null) {
            return null;
        }

        final int size;
        if ((size = items.size()) > 0 && index < size - 1) {
            index++;
            return (CacheEntry) items.elementAt(index);
        }
        return null;
    }

    protected final CacheEntry previous() {
        if (items == null) {
            return null;
        }

        final int size;
        if ((size = items.size()) > 0 && index > 0) {
            index--;
            return (CacheEntry) items.elementAt(index);
        }
        return null;
    }

    protected CacheEntry current() {
        if (index < 0 || index >= items.size()) {
            Log.warn("[getCurrentCache]mCurIndex=" + index);
            return null;
        }
        return (CacheEntry) items.elementAt(index);
    }

    /**
     * Only the cursor and capacity change; stored entries stay until the next add removes them.
     */
    protected final void reset(final byte capacity) {
        index = -1;
        this.capacity = capacity;
    }

    protected final int getIndex() {

        return index;
    }

    public final CacheEntry get(final int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return (CacheEntry) items.elementAt(index);
    }

    public final int size() {
        return items.size();
    }
}
