package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class PageListener {
    public PageListener(BrowserPage p0) {}
    public EventBinding getBinding() { return null; }
    public void setBinding(EventBinding p0) {}
    public void setDelay(int p0) {}
    public void setOnTimer(String p0) {}
    public void setTarget(String p0) {}
    public void setTimer(int p0) {}
    public void start() {}
}
