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
public class RecordOrder implements RecordComparator {
    public RecordOrder() {}
    public int compare(byte[] a, byte[] b) { return 0; }
}
