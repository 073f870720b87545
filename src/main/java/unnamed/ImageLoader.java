package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class ImageLoader extends Thread {
    public ImageLoader(BrowserPage p0, HttpRequest p1, String p2) {}
}
