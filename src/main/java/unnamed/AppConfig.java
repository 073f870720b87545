package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class AppConfig {
    public Browser getBrowser() { return null; }
    public static AppConfig getInstance() { return null; }
    public Loader getLoader() { return null; }
    public Settings getSettings() { return null; }
}
