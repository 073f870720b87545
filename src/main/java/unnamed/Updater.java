package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class Updater {
    public Updater() {}
    public static UpdaterSettings settings;
    public void checkUpdates() {}
    public static String getSaveDirectory(Updater p0) { return null; }
    public static void onPackageDeleted(Updater p0) {}
}
