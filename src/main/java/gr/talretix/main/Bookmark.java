package gr.talretix.main;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;
import unnamed.*;

/* SKELETON */
public class Bookmark {
    public Bookmark() {}
    public void editBookmark(CacheEntry2 p0, String p1) {}
    public void editDirectory(CacheEntry2 p0, String p1) {}
    public Dialog getDialog() { return null; }
    public void moveToDir(int p0, String p1) {}
    public void newBookmark(String p0, String p1, String p2) {}
    public void newDirectory(String p0) {}
    public static void refresh() {}
    public void save(String p0, String p1, String p2) {}
}
