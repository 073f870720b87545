package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class StringUtil {
    public StringUtil(String p0) {}
    public String getRemaining() { return null; }
    public char peekChar() { return 0; }
    public String readRemaining() { return null; }
    public String readUntil(char p0) { return null; }
    public void skipWhitespace() {}
    public static Vector split(String p0, String p1) { return null; }
    public static String truncate(String p0, int p1, String p2, Font p3) { return null; }
    public static String unquote(String p0, boolean p1) { return null; }
    public static Vector wrap(String p0, Font p1, int p2, int p3) { return null; }
    public static Vector wrapText(String p0, Font p1, int p2, int p3) { return null; }
}
