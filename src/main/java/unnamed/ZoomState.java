package unnamed;

import java.util.Vector;

/**
 * Zoom mode after KeyModeHandler numbered the visible focusable items: the digits typed give a
 * number, and the item with that zoom number is focused. Any other key ends zoom mode; '*' only ends it.
 */
public class ZoomState extends KeyHandler {
    /**
     * Indexes in the zoomed dialog's getFocusableChildren(true) of the first and last numbered
     * item, and the number of the first one.
     */
    public static int first;
    public static int last;
    public static int factor;

    private static ZoomState instance;

    /**
     * The number typed so far.
     */
    private int typed;

    public static ZoomState getInstance() {
        if (instance == null) {
            instance = new ZoomState();
        }
        return instance;
    }

    public void reset() {
        typed = 0;
    }

    public boolean handleKey(int keyCode) {
        if (FormItem.zoomEnabled && keyCode >= '0' && keyCode <= '9') {
            return handleDigit(keyCode - '0');
        }
        end();
        return keyCode == '*';
    }

    /**
     * Appends the digit to the number. While a longer zoom number starts with it, zoom mode waits
     * for the next digit; otherwise the item with that number, if any, is focused and zoom mode
     * ends.
     *
     * @return true: the digit is taken
     */
    public boolean handleDigit(int digit) {
        typed = typed * 10 + digit;
        String number = String.valueOf(typed);
        Vector items = AppCanvas.getInstance().getScreenDialog().getFocusableChildren(true);
        FormItem match = null;
        for (int i = first; i <= last && i < items.size(); i++) {
            FormItem item = (FormItem) items.elementAt(i);
            String level = String.valueOf(item.zoomLevel);
            if (item.zoomLevel == typed) {
                match = item;
            } else if (level.startsWith(number)) {
                return true;
            }
        }
        if (match != null) {
            AppCanvas.getInstance().setFocus(match);
            AppCanvas.getInstance().showFocus();
        }
        end();
        return true;
    }

    /**
     * Ends zoom mode.
     */
    private void end() {
        typed = 0;
        FormItem.zoomEnabled = false;
        KeyDispatcher.getInstance().setListener(null);
        AppCanvas.getInstance().repaint();
    }
}
