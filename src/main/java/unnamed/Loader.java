package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class Loader {
    public Loader() {}
    public void load() {}
    public void load(String p0, String p1, String p2, Object p3, Object p4, boolean p5, boolean p6) {}
    public void loadPage(BrowserPage p0, String p1, String p2, Object p3, Object p4, boolean p5) {}
}
