package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * The context of a WML anchor: the URL and method of its go, the postfields {name, value} and the
 * label (the anchor's first text). The anchor's submit button sends the fields.
 */
public final class PageContext implements TextCommandListener {
	private Browser browser;
	private BrowserPage page;
	private String method;
	private String label;
	public String url;
	public Vector fields = new Vector();

	/**
	 * data and headers stand for the post data and headers of a load; an anchor starts with none.
	 */
	public PageContext(Browser browser, BrowserPage page, Object data, String method, Object headers) {
		this.browser = browser;
		this.page = page;
		this.method = method;
	}

	public final void setMethod(String method) {
		this.method = method;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Makes item the submit button of this context.
	 */
	public final void attach(FormItem item, BrowserPage page) {
		item.addCommand(new ActionCommand(label != null ? label : "submit", Command.OK, 1));
		item.setListener(this);
	}

	public final void commandAction(Command c, FormItem item) {
		PageHandler handler = new PageHandler(browser, url, method, null);
		handler.page = page;
		handler.encoding = page.encoding;
		handler.submit(fields);
	}

	public final void commandAction(Command c, Displayable d) {
	}
}
