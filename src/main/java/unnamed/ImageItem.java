package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class ImageItem extends FormItem {
    public ImageItem(Image p0, String p1) {}
    public ImageItem(Image p0, int p1, int p2, Font p3, String p4) {}
    public void setImage(Image p0) {}
}
