package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class Caret {
    public Caret(int p0, int p1) {}
    public int getIndex() { return 0; }
    public int getX() { return 0; }
    public int getY() { return 0; }
    public boolean isPaused() { return false; }
    public boolean isVisible() { return false; }
    public void setIndex(int p0) {}
    public void setLength(int p0) {}
    public void setPaused(boolean p0) {}
    public void setVisible(boolean p0) {}
    public void setWidth(int p0) {}
    public void setX(int p0) {}
}
