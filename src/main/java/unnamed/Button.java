package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class Button extends ActionCommand implements TextCommandListener {
    public Button(String p0, int p1, int p2, String p3) { super(p0, p1, p2); }
    public void commandAction(Command c, FormItem i) {}
    public void commandAction(Command c, Displayable d) {}
}
