package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * The browser: it parses markup into pages (the page parser) and navigates between them.
 */
public class Browser implements TextCommandListener {
    /** The canvas the pages are shown on. */
    public AppCanvas canvas = AppCanvas.getInstance();
    /** Listener of the links of the pages: the browser itself. */
    public TextCommandListener commandListener = this;
    /** Key code that ends the editing of the URL bar (the phone's back key). */
    public static int KEY_CLEAR = -11;
    /** Set by the loader once the home page is shown. */
    static boolean loaded;
    /** The page shown last. */
    private BrowserPage shownPage;

    /**
     * A fired link (an ActionCommand with a URL: a link of a page, a bookmark) opens its URL.
     */
    public void commandAction(Command c, FormItem item) {
        if (c instanceof ActionCommand && ((ActionCommand) c).getUrl() != null) {
            navigate(null, ((ActionCommand) c).getUrl(), "GET", null, null, false, false);
        }
    }

    /**
     * @return the element that encloses the one being laid out: the top of page.pending, or null
     */
    public static TextElement getCurrentElement(BrowserPage page) {
        return page.pending.isEmpty() ? null : (TextElement) page.pending.lastElement();
    }

    /** No other listener takes the load notices, so this is null. */
    public Browser getListener() {
        return null;
    }

    /** @return the width that pages are laid out in */
    public int getWidth() {
        return canvas.getWidth();
    }

    /** @return true while the MIDlet runs */
    public static boolean isActive() {
        return gr.talretix.main.BrowserTest.instance != null;
    }

    /** @return true once the home page is shown */
    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Loads url as a new page, resolved against the base of page (of the page shown last when
     * page is null). With intoTab the new page replaces the current tab of the home page if that
     * page (or a page already in a tab) is the one shown last; otherwise it opens a dialog.
     */
    public void navigate(BrowserPage page, String url, String method, String data,
            Hashtable headers, boolean reload, boolean intoTab) {
        BrowserPage from = page != null ? page : shownPage;
        AppConfig.getInstance().getLoader().load(from != null ? from.request.getBase() : null,
                url, method, data, headers, reload, intoTab && from != null
                        && (from.isInTab() || from.getState() instanceof TabScreen));
    }

    /** Opens url (of a history entry whose page is gone) as a new page. */
    public void openPage(BrowserPage page, String url, String method, String data,
            Hashtable headers, boolean reload) {
        navigate(page, url, method, data, headers, reload, false);
    }

    /** Takes the notice that page is shown (loaded, or reached in the history). */
    public void pageLoadCompleted(String url, String method, String data, BrowserPage page) {
        shownPage = page;
    }

    /** The page is busy until its image loader thread ends. */
    public static void startLoading(Thread thread, BrowserPage page) {
        page.status = 1;
    }

    public void commandAction(Command c, Displayable d) {
    }

    /** Tags laid out by an HtmlLayout; ElementHandler takes EVENT_TAGS. */
    private static final String LAYOUT_TAGS = " p div form table tr h1 h2 h3 h4 h5 h6 hr body wml script style meta title card base ";
    private static final String EVENT_TAGS = " go postfield anchor timer onevent ";
    /** Handled tags that HTML leaves unclosed: rendered at once. */
    private static final String EMPTY_TAGS = " hr meta base ";
    /** The input types of HTML and the InputComponent kinds they make; 0: none is made. */
    private static final String[] INPUT_TYPES = {"text", "password", "radio", "checkbox", "submit", "button", "reset", "hidden"};
    private static final byte[] INPUT_KINDS = {1, 1, 2, 3, 5, 6, 7, 0};

    /** Parses markup into a new page. */
    public BrowserPage parse(InputStream in, String encoding) throws IOException {
        return parse(new BrowserPage(), in, encoding);
    }

    /**
     * Turns the markup into the items of a page the loader prepared. The markup is read into
     * memory first, so that a meta charset that names another encoding reads it again before the
     * body is laid out.
     */
    public BrowserPage parse(BrowserPage page, InputStream in, String encoding) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        page.status = 2;
        read(page, out.toByteArray(), encoding);
        return page;
    }

    /**
     * The element stack is page.pending. A start tag's handler lays out while the enclosing
     * element is still on top, then goes on the stack until its end tag renders it. Text goes to
     * the layout that places it: the element itself when it is an HtmlLayout, else its container.
     */
    private void read(BrowserPage page, byte[] markup, String encoding) throws IOException {
        page.encoding = encoding;
        page.pending.removeAllElements();
        page.reader = new InputStreamReader(new ByteArrayInputStream(markup), encoding);
        Attributes attributes = new Attributes(page.reader);
        page.setParser(attributes);
        try {
            for (int type = attributes.nextToken(); type != 1; type = attributes.nextToken()) {
                TextElement e = getCurrentElement(page);
                HtmlLayout layout = e instanceof HtmlLayout ? (HtmlLayout) e : e != null ? e.container : null;
                String tag = type == 4 ? null : attributes.getName().toLowerCase();
                if (type == 4) {
                    String text = collapse(attributes.getText());
                    if (text.length() > 0 && layout != null) {
                        layout.parseElement(e, text, page);
                    }
                    if (text.length() > 0 && e instanceof ElementHandler) {
                        e.parseElement(e, text, page);
                    }
                } else if (type == 3) {
                    if (e != null && tag.equals(e.getTagName())) {
                        page.pending.removeElementAt(page.pending.size() - 1);
                        e.render(this, page, attributes);
                    }
                } else if ("input".equals(tag) && layout != null) {
                    addInput(page, attributes, e, layout);
                } else if ("img".equals(tag) && layout != null) {
                    String alt = attributes.getValue(null, "alt");
                    ImageItem item = new ImageItem(null, number(attributes.getValue(null, "width")),
                            number(attributes.getValue(null, "height")), e.font, alt != null ? alt : "");
                    e.applyTo(item);
                    layout.addItem(e, item);
                    page.addImageRequest(item, attributes.getValue(null, "src"));
                } else {
                    TextElement handler = LAYOUT_TAGS.indexOf(" " + tag + " ") != -1 ? new HtmlLayout()
                            : EVENT_TAGS.indexOf(" " + tag + " ") != -1 ? new ElementHandler()
                            : "channel".equals(tag) ? new ChannelTag() : "search".equals(tag) ? new SearchTag() : null;
                    if (handler == null) {
                        continue;
                    }
                    handler.setTextColor(AppCanvas.getTheme().getColor("fg.color"));
                    handler.layout(this, page, attributes);
                    if (!encoding.equalsIgnoreCase(page.encoding) && page.getState() == null) {
                        read(page, markup, page.encoding);
                        return;
                    }
                    // A handler that read on to its end tag (title, script) ends at once, like an unclosed tag.
                    if (attributes.type == 3 || EMPTY_TAGS.indexOf(" " + tag + " ") != -1) {
                        handler.render(this, page, attributes);
                    } else {
                        page.pending.addElement(handler);
                    }
                }
            }
        } catch (MarkupException ex) {
            Log.error("parse", ex);
        }
    }

    /**
     * Lays out an input of the kind its type names, listening to the form's handler (a handler of
     * its own outside a form).
     */
    private void addInput(BrowserPage page, Attributes attributes, TextElement e, HtmlLayout layout) {
        String type = attributes.getValue(null, "type");
        byte kind = 1;
        if (type != null && type.length() > 0 && Character.isDigit(type.charAt(0))) {
            kind = Byte.parseByte(type);
        }
        for (int i = 0; i < INPUT_TYPES.length; i++) {
            if (INPUT_TYPES[i].equalsIgnoreCase(type)) {
                kind = INPUT_KINDS[i];
            }
        }
        if (kind == 0) {
            return;
        }
        InputComponent input = new InputComponent(kind);
        String name = attributes.getValue(null, "name");
        String value = attributes.getValue(null, "value");
        input.setName(name);
        input.setText(value != null ? value : "");
        if (value != null) {
            input.setDefaultText(value);
        }
        input.setChecked(attributes.getValue(null, "checked") != null);
        input.setMaxWidth(layout.getAvailableWidth() - Margins.left - Margins.right - Margins.border);
        PageHandler handler = page.getHandler();
        if (handler == null) {
            handler = new PageHandler(this, null, "GET", null);
            handler.page = page;
        }
        input.addCommand(new ActionCommand(name != null ? name : "", Command.OK, 1));
        input.setListener(handler);
        layout.addItem(e, input);
    }

    /** Each run of white space becomes one blank, none at the ends. */
    private static String collapse(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > ' ') {
                b.append(c);
            } else if (b.length() > 0 && b.charAt(b.length() - 1) != ' ') {
                b.append(' ');
            }
        }
        return b.toString().trim();
    }

    /** @return the number, 0 when missing or not a number */
    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
