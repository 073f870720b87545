package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public abstract class KeyHandler {
    public KeyHandler() {}
    public void activate() {}
    public boolean handleKey(int p0) { return false; }
    public void reset() {}
}
