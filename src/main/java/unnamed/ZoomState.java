package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class ZoomState extends KeyHandler {
    public static int factor;
    public static int first;
    public static int last;
    public static ZoomState getInstance() { return null; }
    public boolean handleDigit(int p0) { return false; }
}
