package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Named records kept in RMS: each name is a record store of its own whose one record holds the
 * bytes last written under that name ("HOMEVERSION", "HOMECONTENT", "TIMESTAMP").
 */
public class RecordStorage {
    /**
     * The names in use, i.e. the record stores of the MIDlet suite.
     */
    public static synchronized Vector getStoreNames() {
        Vector names = new Vector();
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            names.addElement(stores[i]);
        }
        return names;
    }

    /**
     * Called before a store is written. There is nothing to set up: read and write open and
     * close their store each time.
     */
    public static void prepare() {
    }

    /**
     * The bytes stored under name; RecordStoreNotFoundException when there are none.
     */
    public static synchronized InputStream read(String name) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(name, false);
        try {
            // getRecord gives null for a record of no bytes.
            byte[] data = store.getRecord(1);
            return new ByteArrayInputStream(data != null ? data : new byte[0]);
        } finally {
            store.closeRecordStore();
        }
    }

    /**
     * Stores data under name, replacing what was there.
     */
    public static synchronized void write(String name, byte[] data) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }
}
