package unnamed;

/**
 * The text cursor of a MultiTapTextInput: its character index in the text, its pixel position
 * and whether it is drawn (it blinks while editing).
 */
public final class Caret {
    private int index;
    private int x;
    private int y;
    private boolean visible;

    public Caret(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Puts the caret after the first length characters.
     */
    public void setLength(int length) {
        index = length;
    }

    /**
     * Puts the caret width pixels right of the text start.
     */
    public void setWidth(int width) {
        x = width;
    }
}
