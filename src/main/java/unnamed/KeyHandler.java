package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A key mode that KeyDispatcher offers each key to before the rest of the application.
 */
public abstract class KeyHandler {

    /**
     * @return true when the key is taken and goes nowhere else
     */
    public abstract boolean handleKey(int keyCode);

    /**
     * Called when the handler becomes KeyDispatcher's listener: the mode starts over.
     */
    public void activate() {
        reset();
    }

    /**
     * Starts the mode over. KeyDispatcher switches to the key-mode handler on '*', so by default the
     * handler takes that '*' (the key-mode handler then turns zoom on at once); handlers started
     * by other keys override this.
     */
    public void reset() {
        handleKey(Canvas.KEY_STAR);
    }
}
