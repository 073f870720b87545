package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Handler of an XHTML form: the listener of the form's inputs. A text input opens a text box to
 * edit it, a radio button or checkbox is checked, a submit button sends the form's name=value
 * pairs (URL-encoded; GET in the query, POST as the body) and a reset button resets the inputs.
 * The URL bar's soft keys, while it is edited, open its menu and delete a character.
 */
public final class PageHandler implements TextCommandListener {
    /** The page of the form. */
    public BrowserPage page;
    /** Encoding of the values sent. */
    public String encoding = "UTF-8";

    private Browser browser;
    private String action;
    private String method;
    private AppCanvas canvas;

    /**
     * @param action URL the form is sent to (null: the page's URL)
     * @param method "GET" or "POST"
     * @param enctype only URL-encoded forms are sent, whatever this says
     */
    public PageHandler(Browser browser, String action, String method, String enctype) {
        this.browser = browser;
        this.action = action;
        this.method = method;
        this.canvas = browser.canvas;
    }

    public void setCanvas(AppCanvas canvas) {
        this.canvas = canvas;
    }

    /** Keys of the inputs are not taken here. */
    public boolean handleKey(int key) {
        return false;
    }

    /** Opens a URL typed in the URL bar. */
    public void loadUrl(String url) {
        browser.navigate(page, url, "GET", null, null, false, false);
    }

    /** A menu of an input was closed: the canvas is painted again. */
    public void onHide() {
        canvas.repaint();
    }

    public void commandAction(Command c, FormItem item) {
        InputComponent input = (InputComponent) item;
        int type = input.getType();
        if (type == 1 || type == 11) {
            canvas.showTextArea(new TextAreaScreen(input));
        } else if (type == 2) {
            Vector radios = getInputs();
            for (int i = 0; i < radios.size(); i++) {
                InputComponent radio = (InputComponent) radios.elementAt(i);
                if (radio.getType() == 2 && radio.getName() != null
                        && radio.getName().equals(input.getName())) {
                    radio.setChecked(false);
                }
            }
            input.setChecked(true);
        } else if (type == 3) {
            input.setChecked(!input.isChecked());
        } else if (type == 5) {
            submit(getFields(input));
        } else if (type == 7) {
            Vector inputs = getInputs();
            for (int i = 0; i < inputs.size(); i++) {
                ((InputComponent) inputs.elementAt(i)).reset();
            }
        } else if (type == 10 && c == input.urlInput.menuCommand) {
            input.urlInput.showJumpMenu();
        } else if (type == 10 && c == input.urlInput.deleteCommand) {
            input.urlInput.deleteChar();
        }
        canvas.repaint();
    }

    public void commandAction(Command c, Displayable d) {
    }

    /**
     * Sends fields to the form's URL, resolved against the page's base.
     *
     * @param fields String[] {name, value} pairs
     */
    public void submit(Vector fields) {
        StringBuffer query = new StringBuffer();
        for (int i = 0; i < fields.size(); i++) {
            String[] field = (String[]) fields.elementAt(i);
            if (i > 0) {
                query.append('&');
            }
            query.append(encode(field[0], encoding)).append('=').append(encode(field[1], encoding));
        }
        String url = action != null ? action : page.getPageUrl();
        if (method.equals("POST")) {
            browser.navigate(page, url, method, query.toString(), null, false, false);
        } else {
            int end = url.indexOf('?');
            url = (end >= 0 ? url.substring(0, end) : url) + "?" + query;
            browser.navigate(page, url, method, null, null, false, false);
        }
    }

    /**
     * The name=value pairs of the form: its named inputs except unchecked radio buttons and
     * checkboxes and the buttons other than the one pressed.
     */
    private Vector getFields(InputComponent pressed) {
        Vector fields = new Vector();
        Vector inputs = getInputs();
        for (int i = 0; i < inputs.size(); i++) {
            InputComponent input = (InputComponent) inputs.elementAt(i);
            int type = input.getType();
            if (input.getName() != null && (type == 2 || type == 3 ? input.isChecked()
                    : type < 5 || type > 7 || input == pressed)) {
                fields.addElement(new String[] {input.getName(), input.getText()});
            }
        }
        return fields;
    }

    /** @return the inputs of the page that this handler listens to, in page order */
    private Vector getInputs() {
        Vector inputs = new Vector();
        collect(page.getState(), inputs);
        return inputs;
    }

    private void collect(ComponentContainer container, Vector inputs) {
        for (int i = 0; i < container.getChildCount(); i++) {
            FormItem item = container.getChild(i);
            if (item instanceof ComponentContainer) {
                collect((ComponentContainer) item, inputs);
            } else if (item instanceof InputComponent && item.listener == this) {
                inputs.addElement(item);
            }
        }
    }

    /**
     * URL-encodes s in the given encoding: letters, digits and "-_.*" stay, a space becomes "+",
     * every other byte "%XX". For example "a b&c" gives "a+b%26c".
     */
    static String encode(String s, String encoding) {
        byte[] bytes;
        try {
            bytes = s.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            bytes = s.getBytes();
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9'
                    || "-_.*".indexOf(b) >= 0) {
                result.append((char) b);
            } else if (b == ' ') {
                result.append('+');
            } else {
                result.append('%').append("0123456789ABCDEF".charAt(b >> 4))
                        .append("0123456789ABCDEF".charAt(b & 15));
            }
        }
        return result.toString();
    }
}
