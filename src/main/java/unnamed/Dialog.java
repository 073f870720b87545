package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class Dialog extends ComponentContainer {
    public Dialog(int p0) {}
    public Dialog(ComponentContainer p0, int p1, boolean p2) {}
    public Dialog() {}
    public ComponentContainer container;
    public ComponentContainer content;
    public int contentHeight;
    public int contentWidth;
    public int horizontalStep;
    public int menuWidth;
    public int verticalPageStep;
    public int verticalStep;
    public String getBaseUrl() { return null; }
    public String getPageUrl() { return null; }
    public int getPosition() { return 0; }
    public Command getSelectedCommand() { return null; }
    public int getStyle() { return 0; }
    public String getTitle() { return null; }
    public String getType() { return null; }
    public String getUrl() { return null; }
    public int getVisibleIndex(boolean p0) { return 0; }
    public void reload() {}
    public void resize(int p0, int p1) {}
    public void scroll(int p0) {}
    public void scrollX(int p0) {}
    public void scrollY(int p0) {}
    public void setAttachListener(AttachCallback p0) {}
    public void setBackCommand(Command p0) {}
    public void setCancelCommand(Command p0) {}
    public void setContent(ComponentContainer p0) {}
    public void setCyclic(boolean p0) {}
    public void setFullScreen(boolean p0) {}
    public void setKeyRouter(KeyRouter p0) {}
    public void setListener(CommandListener2 p0) {}
    public void setModal(boolean p0) {}
    public void setPage(BrowserPage p0) {}
    public void setPosition(int p0) {}
    public void setScrollable(boolean p0) {}
    public void setShowTitle(boolean p0) {}
    public void setStyle(TextCommandListener p0) {}
    public void setSubtitle(String p0) {}
    public void setTitle(String p0) {}
    public void setUrl(String p0) {}
}
