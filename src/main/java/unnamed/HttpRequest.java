package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class HttpRequest {
    public HttpConnection connection;
    public UrlLocation getLocation() { return null; }
    public HttpResponse getResponse() { return null; }
    public String getUrl() { return null; }
    public HttpResponse send(String p0, String p1, Object p2, Object p3, boolean p4, boolean p5) { return null; }
}
