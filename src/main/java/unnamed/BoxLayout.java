package unnamed;

/**
 * Places the children side by side from the left in the order they were added, starting a new
 * row under the tallest child of the row when the next one would pass the container's width.
 */
public class BoxLayout implements SelectListener {
    /**
     * The layout of every ComponentContainer made without one: it leaves the children where
     * their creator put them (HtmlLayout, TabScreen and others position their items themselves).
     */
    public static SelectListener defaultLayout = new SelectListener() {
        public void accept(ComponentContainer c) {
        }
    };

    public void accept(ComponentContainer c) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < c.getChildCount(); i++) {
            FormItem child = c.getChild(i);
            if (x > 0 && x + child.getWidth() > c.getWidth()) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.setX(x);
            child.setY(y);
            x += child.getWidth();
            rowHeight = Math.max(rowHeight, child.getHeight());
        }
    }
}
