package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class Theme {
    public int background;
    public int bottomMargin;
    public static int indent;
    public static int ITEM_BORDER;
    public static int ITEM_MARGIN;
    public static int ITEM_PADDING;
    public static int leftMargin;
    public static int MARGIN;
    public String resourcePath;
    public static int rightMargin;
    public int topMargin;
    public static int viewTop;
    public int getColor(String p0) { return 0; }
    public Font getFont(String p0) { return null; }
}
