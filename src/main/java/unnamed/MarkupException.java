package unnamed;

/**
 * A parse error in a page's markup, thrown by Attributes and caught by HtmlLayout.
 */
public class MarkupException extends Exception {
    public MarkupException(String message) {
        super(message);
    }
}
