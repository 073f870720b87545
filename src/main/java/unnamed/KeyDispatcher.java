/*
 * Holds one active KeyHandler and routes each key code to it. It switches handlers when the active
 * one does not handle a key.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class KeyDispatcher {
    private static KeyDispatcher instance;

    /**
     * Key event listener.
     */
    private KeyHandler listener;

    public static KeyDispatcher getInstance() {
        if (instance == null) {
            instance = new KeyDispatcher();
        }
        return instance;
    }

    /**
     * activate() runs on every non-null handler set here, even if the same handler is set again.
     */
    public final void setListener(KeyHandler listener) {
        this.listener = listener;
        if (this.listener != null) {
            this.listener.activate();
        }
    }

    /**
     * Returns false while Browser is inactive, without asking the handler. The star key is
     * consumed after switching to KeyModeHandler. The suggest-state switch still reports false.
     */
    public final boolean handleKey(int keyCode) {
        if (Browser.isActive() == false) {
            return false;
        }
        boolean handled = false;
        if (listener != null) {
            handled = listener.handleKey(keyCode);
        }
        if (handled) {
            return handled;
        }

        if (keyCode == Canvas.KEY_STAR) {
            setListener(KeyModeHandler.getInstance());
            return true;
        }
        // Key codes -1 to -4 switch to the suggest state handler.
        if (keyCode == -1 || keyCode == -2 ||
                keyCode == -3 || keyCode == -4) {

            setListener(KeySuggestState.getInstance());
        }

        return false;
    }


}
