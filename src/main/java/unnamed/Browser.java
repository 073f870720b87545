package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class Browser implements TextCommandListener {
    public AppCanvas canvas;
    public TextCommandListener commandListener;
    public static int KEY_CLEAR;
    public void commandAction(Command p0, FormItem p1) {}
    public static AppCanvas getCanvas() { return null; }
    public static TextElement getCurrentElement(BrowserPage p0) { return null; }
    public Browser getListener() { return null; }
    public static TextElement getParentElement(BrowserPage p0) { return null; }
    public static Theme getTheme() { return null; }
    public int getWidth() { return 0; }
    public static boolean isActive() { return false; }
    public static boolean isLoaded() { return false; }
    public void navigate(BrowserPage p0, String p1, String p2, Object p3, Object p4, boolean p5, boolean p6) {}
    public void openPage(BrowserPage p0, String p1, String p2, Object p3, Object p4, boolean p5) {}
    public void pageLoadCompleted(String p0, String p1, Object p2, BrowserPage p3) {}
    public static void startLoading(Thread p0, BrowserPage p1) {}
    public void commandAction(Command c, Displayable d) {}
    public BrowserPage parse(InputStream in, String encoding) throws IOException { return null; }
}
