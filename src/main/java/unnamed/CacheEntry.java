package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class CacheEntry {
    public CacheEntry(String p0) {}
    public String muid;
    public void clear() {}
}
