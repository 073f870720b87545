package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class PageContext {
    public PageContext(Browser p0, BrowserPage p1, Object p2, String p3, Object p4) {}
    public Vector fields;
    public String url;
    public void attach(FormItem p0, BrowserPage p1) {}
    public String getLabel() { return null; }
    public void setLabel(String p0) {}
    public void setMethod(String p0) {}
}
