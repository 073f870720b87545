package unnamed;

/**
 * Places the children one after another in the order they were added: in a row from the left
 * (direction 0) or one under another from the top (direction 1). The container grows to hold
 * them and keeps any larger size it was given.
 */
public class ContainerLayout implements SelectListener {
    private int direction;

    public ContainerLayout(int direction) {
        this.direction = direction;
    }

    public void accept(ComponentContainer c) {
        int along = 0;
        int across = 0;
        for (int i = 0; i < c.getChildCount(); i++) {
            FormItem child = c.getChild(i);
            if (direction == 0) {
                child.setX(along);
                child.setY(0);
                along += child.getWidth();
                across = Math.max(across, child.getHeight());
            } else {
                child.setX(0);
                child.setY(along);
                along += child.getHeight();
                across = Math.max(across, child.getWidth());
            }
        }
        if (direction == 0) {
            c.setSize(Math.max(c.getWidth(), along), Math.max(c.getHeight(), across));
        } else {
            c.setSize(Math.max(c.getWidth(), across), Math.max(c.getHeight(), along));
        }
    }
}
