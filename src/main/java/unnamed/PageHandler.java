package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class PageHandler implements TextCommandListener {
    public PageHandler(Browser p0, String p1, String p2, String p3) {}
    public String encoding;
    public BrowserPage page;
    public boolean handleKey(int p0) { return false; }
    public void loadUrl(String p0) {}
    public void onHide() {}
    public void setCanvas(AppCanvas p0) {}
    public void commandAction(Command c, FormItem i) {}
    public void commandAction(Command c, Displayable d) {}
}
