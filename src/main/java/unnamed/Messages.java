package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class Messages {
    public static String get(String p0) { return null; }
    public static String getMessage(String p0) { return null; }
    public static String getString(String p0) { return null; }
}
