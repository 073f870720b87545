package unnamed;

import java.io.*;
import java.util.Vector;
import java.util.Hashtable;
import javax.microedition.lcdui.*;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.*;
import javax.microedition.midlet.*;

/* SKELETON */
public abstract class FormItem {
    public FormItem() {}
    public Command action;
    public Command actionCommand;
    public boolean active;
    public int background;
    public int backgroundColor;
    public boolean bordered;
    public int col;
    public Command command;
    public FormItem control;
    public static boolean debugLinks;
    public Font font;
    public int foregroundColor;
    public static int groupCounter;
    public int groupId;
    public int height;
    public String id;
    public static int itemCounter;
    public int itemId;
    public boolean layoutRequired;
    public int leftMargin;
    public int linkNumber;
    public TextCommandListener listener;
    public int maxWidth;
    public int offset;
    public int padding;
    public FormItem parent;
    public int posY;
    public int row;
    public boolean showBorder;
    public int spacing;
    public int spanX;
    public int spanY;
    public static boolean suppressRepaint;
    public int textColor;
    public boolean valid;
    public boolean validated;
    public boolean visible;
    public int width;
    public int x;
    public int y;
    public static boolean zoomEnabled;
    public int zoomLevel;
    public boolean acceptsInput() { return false; }
    public void activate() {}
    public void addCommand(Command p0) {}
    public int[] computeSize() { return null; }
    public boolean contains(int p0, int p1) { return false; }
    public int getAlign() { return 0; }
    public Command getCommand() { return null; }
    public int[] getContentSize() { return null; }
    public int[] getFixedSize() { return null; }
    public Font getFont() { return null; }
    public int getHAlign() { return 0; }
    public int getHeight() { return 0; }
    public int getHorizontalAlign() { return 0; }
    public String getKey() { return null; }
    public String getLink() { return null; }
    public TextCommandListener getListener() { return null; }
    public FormItem getNext() { return null; }
    public int getOffsetX() { return 0; }
    public int getOuterHeight() { return 0; }
    public int getOuterWidth() { return 0; }
    public int[] getPreferredSize() { return null; }
    public int[] getSize() { return null; }
    public int getSpacing() { return 0; }
    public int getVAlign() { return 0; }
    public int getVerticalAlign() { return 0; }
    public int getWidth() { return 0; }
    public int getX() { return 0; }
    public int getY() { return 0; }
    public void handleKey(int p0) {}
    public boolean intersects(int p0, int p1, int p2, int p3) { return false; }
    public void invalidate() {}
    public void invalidate(boolean p0) {}
    public boolean isActive() { return false; }
    public boolean isFocused() { return false; }
    public boolean isHit(int p0, int p1) { return false; }
    public void keyPressed(int p0) {}
    public void keyReleased(int p0) {}
    public void layout() {}
    public void measure() {}
    protected void onHide(int p0, int p1) {}
    public void onKey(int p0) {}
    protected void onKeyDown(int p0) {}
    public void onKeyUp(int p0) {}
    protected void onPress(int p0, int p1) {}
    public void paint(Graphics p0) {}
    protected void pointerDragged(int p0, int p1) {}
    protected void pointerPressed(int p0, int p1) {}
    protected void pointerReleased(int p0, int p1) {}
    public void refresh() {}
    public void repaint() {}
    public void setActive(boolean p0) {}
    public void setAlign(int p0) {}
    public void setAlignment(int p0) {}
    public void setAnchor(int p0) {}
    public void setBackground(ActionCommand p0) {}
    public void setBackground(int p0) {}
    public void setBackgroundColor(int p0) {}
    public void setBgColor(int p0) {}
    public void setBordered(boolean p0) {}
    public void setBounds(int p0, int p1) {}
    public void setColorStyle(String p0) {}
    public void setCommand(Command p0) {}
    public void setCommandListener(TextCommandListener p0) {}
    public void setDefaultCommand(Command p0) {}
    public void setFlags(int p0) {}
    public void setFocus(boolean p0) {}
    public void setFocused(boolean p0) {}
    public void setFont(Font p0) {}
    public void setFont(int p0) {}
    public void setHeight(int p0) {}
    public void setId(String p0) {}
    public void setKeyHandler(KeyHandler2 p0) {}
    public void setLabel(String p0) {}
    public void setLeftCommand(Command p0) {}
    public void setListener(TextCommandListener p0) {}
    public void setMinHeight(int p0) {}
    public void setName(String p0) {}
    public void setPosition(int p0, int p1) {}
    public void setPrimaryCommand(Command p0) {}
    public void setRightCommand(Command p0) {}
    public void setSelectable(boolean p0) {}
    public void setSize(int p0, int p1) {}
    public void setState(byte p0) {}
    public void setStretch(boolean p0) {}
    public void setTextColor(int p0) {}
    public void setWidth(int p0) {}
    public void setX(int p0) {}
    public void setY(int p0) {}
    public void updateFocusState() {}
    public void updateView() {}
    public void validate() {}
}
