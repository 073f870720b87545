package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class Storage {
    public Storage() {}
    public Vector getRecordNames() throws RecordStoreException { return null; }
    public InputStream readRecord(String p0) throws RecordStoreException { return null; }
    public void writeRecord(String p0, byte[] p1) throws RecordStoreException {}
}
