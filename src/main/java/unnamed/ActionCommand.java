package unnamed;

import javax.microedition.lcdui.Command;

/**
 * A Command that may carry a link URL, and the page, listener and handler it acts for (a page's
 * cancel command knows the page it stops).
 */
public class ActionCommand extends Command {
    private String url;
    private BrowserPage page;
    private TextCommandListener listener;
    private PageHandler handler;

    public ActionCommand(String label, int commandType, int priority) {
        super(label, commandType, priority);
    }

    /**
     * @param href the URL that firing this command opens
     */
    public ActionCommand(String label, int commandType, int priority, String href) {
        super(label, commandType, priority);
        url = href;
    }

    /**
     * @return the href of the four-argument constructor, null when there is none
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return whether an item carrying this command draws a border; links draw none
     */
    public boolean isBordered() {
        return false;
    }

    public BrowserPage getPage() {
        return page;
    }

    public void setPage(BrowserPage page) {
        this.page = page;
    }

    public void setListener(TextCommandListener listener) {
        this.listener = listener;
    }

    public void setHandler(PageHandler handler) {
        this.handler = handler;
    }
}
