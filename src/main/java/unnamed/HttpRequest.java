package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends the requests of one page: the page itself and then its images. It is also the page's
 * location: relative URLs are resolved against its base, which is the page's URL until a base
 * element changes it.
 */
public final class HttpRequest {
    /** Connection of the last request; null for a bundled resource (file://NAME). */
    public HttpConnection connection;

    private String url;
    private String base;
    private HttpResponse response;

    /**
     * @param base URL that relative URLs of the first request are resolved against (may be null)
     */
    public HttpRequest(String base) {
        this.base = base;
    }

    /** The request is its own location. */
    public HttpRequest getLocation() {
        return this;
    }

    public void setBase(String base) {
        this.base = base;
    }

    /** @return the URL that relative URLs are resolved against */
    public String getBase() {
        return base;
    }

    public HttpResponse getResponse() {
        return response;
    }

    /** @return the URL of the page, resolved */
    public String getUrl() {
        return url;
    }

    /**
     * Opens url, resolved against the base. "file://NAME" reads the bundled resource /NAME;
     * anything else goes through an HttpConnection.
     *
     * @param url the URL, absolute or relative
     * @param method "GET" or "POST"
     * @param data the URL-encoded body sent with the request, or null
     * @param headers extra request headers; unused, every caller passes null
     * @param reload asks caches on the way not to answer
     * @param image an image of the page: the page's URL and base stay as they are
     * @return the response, which the caller closes
     */
    public HttpResponse send(String url, String method, String data, Hashtable headers,
            boolean reload, boolean image) throws IOException {
        String target = resolve(base, url);
        if (!image) {
            this.url = target;
            this.base = target;
        }
        InputStream in;
        connection = null;
        if (target.startsWith("file://")) {
            in = getClass().getResourceAsStream("/" + target.substring(7));
            if (in == null) {
                throw new IOException("No resource " + target);
            }
        } else {
            connection = (HttpConnection) Connector.open(target);
            connection.setRequestMethod(method);
            if (reload) {
                connection.setRequestProperty("Cache-Control", "no-cache");
            }
            if (data != null) {
                byte[] body = data.getBytes();
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Length", String.valueOf(body.length));
                OutputStream out = connection.openOutputStream();
                out.write(body);
                out.close();
            }
            in = connection.openInputStream();
        }
        response = new HttpResponse(connection, in);
        return response;
    }

    /**
     * Resolves url against base. A URL with a scheme stays as it is; "//host/path", "/path",
     * "?query", "#fragment" and relative paths take what they lack from the base, and "." and
     * ".." steps of the path are removed. For example "../b/c.html" against
     * "http://h/a/x/y.html" gives "http://h/a/b/c.html".
     */
    public static String resolve(String base, String url) {
        int colon = url.indexOf(':');
        if (base == null || colon > 0 && indexOfAny(url, "/?#") > colon) {
            return url;
        }
        String head = base.substring(0, indexOfAny(base, "#"));
        if (url.startsWith("#")) {
            return head + url;
        }
        head = head.substring(0, indexOfAny(head, "?"));
        if (url.startsWith("?")) {
            return head + url;
        }
        int authority = head.indexOf("//");
        if (url.startsWith("//")) {
            return head.substring(0, authority) + url;
        }
        int path = head.indexOf('/', authority < 0 ? 0 : authority + 2);
        if (path < 0) {
            path = head.length();
            head = head + "/";
        }
        if (url.startsWith("/")) {
            return head.substring(0, path) + normalize(url);
        }
        return head.substring(0, path)
                + normalize(head.substring(path, head.lastIndexOf('/') + 1) + url);
    }

    /** @return the first index of one of chars in s, or the length of s */
    private static int indexOfAny(String s, String chars) {
        for (int i = 0; i < s.length(); i++) {
            if (chars.indexOf(s.charAt(i)) >= 0) {
                return i;
            }
        }
        return s.length();
    }

    /** Removes the "." and ".." steps of a path that starts with "/"; the query is kept. */
    private static String normalize(String path) {
        int end = indexOfAny(path, "?#");
        Vector steps = StringUtil.split(path.substring(1, end), "/");
        Vector segments = new Vector();
        for (int i = 0; i < steps.size(); i++) {
            String segment = (String) steps.elementAt(i);
            if (segment.equals("..") && segments.size() > 0) {
                segments.removeElementAt(segments.size() - 1);
            }
            if (segment.equals("..") || segment.equals(".")) {
                if (i == steps.size() - 1) {
                    segments.addElement("");
                }
            } else {
                segments.addElement(segment);
            }
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < segments.size(); i++) {
            result.append('/').append((String) segments.elementAt(i));
        }
        return result.append(path.substring(end)).toString();
    }
}
