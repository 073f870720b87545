package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class ActionCommand extends Command {
    public ActionCommand(String p0, int p1, int p2, String p3) { super(p0, p1, p2); }
    public ActionCommand(String p0, int p1, int p2) { super(p0, p1, p2); }
    public boolean getFlags() { return false; }
    public void setHandler(PageHandler p0) {}
    public void setListener(TextCommandListener p0) {}
    public void setPage(BrowserPage p0) {}
}
