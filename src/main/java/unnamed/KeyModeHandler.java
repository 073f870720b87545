/*
 * Handles zoom keys as a single shared instance: '*' flips the global FormItem.zoomEnabled flag,
 * and enabling it assigns increasing zoom levels to the focusable items in the current dialog's
 * visible range.
 */
package unnamed;

import java.util.Vector;

public final class KeyModeHandler extends KeyHandler {
    private static KeyModeHandler instance;

    public static KeyModeHandler getInstance() {
        if (instance == null) {
            instance = new KeyModeHandler();
        }
        return instance;
    }

    public final boolean handleKey(final int keyCode) {
        // While zoom is on, digits go to ZoomState, which also becomes KeyDispatcher's listener. '*'
        // toggles zoom. Any other key switches zoom off and returns false.
        if (keyCode >= '0' && keyCode <= '9' && FormItem.zoomEnabled) {
            final int number = keyCode - '0';

            final ZoomState zoomState = ZoomState.getInstance();
            KeyDispatcher.getInstance().setListener(zoomState);
            return zoomState.handleDigit(number);
        }

        if (keyCode == '*') {
            toggle();
            return true;
        }

        // Digits with zoom off also end up here, so they leave zoom off and return false.
        FormItem.zoomEnabled = false;
        AppCanvas.getInstance().repaint();
        return false;
    }

    public final void toggle() {
        // The assignment flips the flag and the test reads its new value; switching off only
        // repaints.
        if (FormItem.zoomEnabled = !FormItem.zoomEnabled) {
            final Dialog screen =
                    (Dialog) AppCanvas.getInstance().getCurrent();
            Dialog current = screen;
            // With a TabScreen as content, the zoom range comes from its current tab's dialog.
            if (screen.content instanceof TabScreen) {
                current = TabScreen.getCurrentItem();
            }

            ZoomState.first =
                    current.getVisibleIndex(true);
            ZoomState.last =
                    current.getVisibleIndex(false);
            // With 15 items in range, 15 / 10 + 2 gives a factor of 3.
            ZoomState.factor =
                    (ZoomState.last - ZoomState.first + 1) / 10 + 2;

            Vector lis = current.getFocusableChildren(true);
            // The range is inclusive and indexes the recursive focusable list, so the first item
            // gets the factor as its level and each later one is one higher, e.g. 3, 4, 5.
            for (int i = ZoomState.first; i <= ZoomState.last; i++) {
                final FormItem item = (FormItem) lis.elementAt(i);
                item.zoomLevel = i - ZoomState.first + ZoomState.factor;
            }
        }
        AppCanvas.getInstance().repaint();
    }
}
