package unnamed;

/**
 * A list of items one under another in which UP and DOWN move the focus by a page of pageSize
 * items and LEFT and RIGHT by one (see ComponentContainer.handleKey).
 */
public class PageStepLayout extends ContainerLayout {
    private int pageSize;

    public PageStepLayout(int pageSize) {
        super(1);
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }
}
