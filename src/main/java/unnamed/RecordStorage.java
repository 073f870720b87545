package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class RecordStorage {
    public RecordStorage() {}
    public static Vector getStoreNames() { return null; }
    public static void prepare() {}
    public static InputStream read(String p0) throws RecordStoreException { return null; }
    public static void write(String p0, byte[] p1) throws RecordStoreException {}
}
