package gr.talretix.main;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;
import unnamed.*;

/* SKELETON */
public class BrowserTest extends MIDlet implements CommandListener2 {
    public static BrowserTest instance;
    public static Dialog mainPanel;
    public static Command menuCmd;
    public static String STARTPAGE;
    public static Command switchCmd;
    public void doNothing() {}
    public void notifyUpdate(String p0) {}
    public void repaintBookmarkPanel(String p0) {}
    public void commandAction(Command c, FormItem i) {}
    public void commandAction(Command c, Displayable d) {}
    protected void startApp() {}
    protected void pauseApp() {}
    protected void destroyApp(boolean u) {}
}
