package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class DownloadInfo {
    public static int STATE_FAILED;
    public static int STATE_RUNNING;
    public static int STATE_STARTING;
    public static int STATE_SUCCESS;
    public int getDownloaded() { return 0; }
    public String getName() { return null; }
    public int getPercent() { return 0; }
    public int getTotalSize() { return 0; }
}
