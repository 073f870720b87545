package gr.talretix.main;

import java.io.IOException;

import javax.microedition.rms.RecordComparator;

import unnamed.BookmarkEntry;

/**
 * Orders the records of a bookmark store by the id kept in each entry's flags, which is the
 * entry's record id ("ordered, by id").
 */
public class RecordOrder implements RecordComparator {
    public int compare(byte[] a, byte[] b) {
        try {
            int idA = BookmarkEntry.deserialize(a).getId();
            int idB = BookmarkEntry.deserialize(b).getId();
            return idA < idB ? PRECEDES : idA > idB ? FOLLOWS : EQUIVALENT;
        } catch (IOException e) {
            return EQUIVALENT;
        }
    }
}
