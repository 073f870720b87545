package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public class AppCanvas extends Canvas {
    public FormItem[] overlays;
    public void addDialog(Dialog p0) {}
    public void beginMenu() {}
    public void clearFocus() {}
    public void clearMenu() {}
    public void clearOverlay() {}
    public void clearStatus() {}
    public void closeMenu() {}
    public static Dialog createDialog(BrowserPage p0) { return null; }
    public void endMenu() {}
    public void flush() {}
    public static AppCanvas getCanvas() { return null; }
    public FormItem getCurrent() { return null; }
    public FormItem getCurrentDisplay() { return null; }
    public FormItem getCurrentItem() { return null; }
    public FormItem getCurrentPanel() { return null; }
    public Dialog getCurrentScreen() { return null; }
    public FormItem getFocus() { return null; }
    public FormItem getFocused() { return null; }
    public FormItem getFocusedItem() { return null; }
    public static AppCanvas getInstance() { return null; }
    public FormItem getPopup(int p0) { return null; }
    public static Theme getSettings() { return null; }
    public static Theme getTheme() { return null; }
    public void hideMenu(PopupMenu p0) {}
    public void hidePopup(int p0) {}
    public boolean isMenuOpen() { return false; }
    public boolean isNavigable() { return false; }
    public void keyReleased(int p0) {}
    public static void loadTheme(ThemeLoader p0) throws IOException {}
    public void navigate(int p0) {}
    public void refresh() {}
    public void refreshCanvas() {}
    public void removeAlert(AlertBox p0) {}
    public void removeControl(FormItem p0) {}
    public boolean removeDialog(Dialog p0) { return false; }
    public void resetPopupState() {}
    public void resetState() {}
    public void restorePanel(FormItem p0) {}
    public void setCurrent(FormItem p0) {}
    public void setCurrentItem(FormItem p0) {}
    public void setCurrentScreen(FormItem p0) {}
    public void setFocus(FormItem p0) {}
    public void setFocusedItem(FormItem p0) {}
    public void setInputEnabled(boolean p0) {}
    public void setPreviousItem(FormItem p0) {}
    public void setRepaintEnabled(boolean p0) {}
    public void show() {}
    public void show(FormItem p0) {}
    public void showAlert(String p0, byte p1, byte p2, Image p3, TextCommandListener p4) {}
    public void showDialog(Dialog p0, int p1) {}
    public void showItem(FormItem p0) {}
    public void showList(List p0) {}
    public void showMenu(PopupMenu p0, int p1) {}
    public void showMessage(String p0, byte p1, byte p2, Image p3, TextCommandListener p4) {}
    public void showPopup(PopupMenu p0, FormItem p1, int p2) {}
    public void showPopup(PopupMenu p0, int p1) {}
    public void showStatus(String p0, BrowserPage p1) {}
    public void showTextArea(TextAreaScreen p0) {}
    public void toggleFullScreen() {}
    protected void paint(Graphics g) {}
}
