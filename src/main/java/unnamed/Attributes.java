package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class Attributes {
    public void close() throws IOException {}
    public String getAttribute(String p0, String p1) { return null; }
    public String getElementName() { return null; }
    public String getName() { return null; }
    public String getTagName() { return null; }
    public String getText() { return null; }
    public String getValue(String p0, String p1) { return null; }
    public int nextToken() throws IOException, MarkupException { return 0; }
    public void skipTo(String p0) throws IOException, MarkupException {}
}
