package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class NavBar extends ComponentContainer {
    public NavBar() {}
    public ImageItem addItem(Image p0) { return null; }
    public int getCurrentIndex() { return 0; }
    public int getIndex() { return 0; }
    public Image getLeftArrow() { return null; }
    public int getTabCount() { return 0; }
    public void select(int p0) {}
    public void setLeftArrow(Image p0) {}
    public void setListener(TabScreen p0) {}
    public void setRightArrow(Image p0) {}
}
