package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class Log {
    public static void debug(String p0) {}
    public static void error(String p0) {}
    public static void error(String p0, Throwable p1) {}
    public static void info(String p0) {}
    public static void log(String p0) {}
    public static void log(String p0, Throwable p1) {}
    public static void warn(String p0) {}
    public static void warn(String p0, Throwable p1) {}
}
