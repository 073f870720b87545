/*
 * Checks two helpers without starting the phone. HttpRequest.resolve fills a relative reference
 * from a base URL, and PageHandler.encode form-encodes a string in a given charset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Rules of the loader without the MIDlet: relative URL resolution and form encoding. */
public class LoadRulesTest {
    @Test
    public void relativeUrlsTakeWhatTheyLackFromTheBase() {
        // The base has a path, a query and a fragment, so each case shows which of them a
        // reference keeps: "?..." keeps the path, "#t" keeps path and query, and "../../../r"
        // cannot climb above the host root.
        String base = "http://h/a/x/y.html?q=1#f";
        assertEquals("http://o/p", HttpRequest.resolve(base, "http://o/p"));
        assertEquals("http://h/a/b/c.html", HttpRequest.resolve(base, "../b/c.html"));
        assertEquals("http://h/a/x/z.html?k=../v", HttpRequest.resolve(base, "./z.html?k=../v"));
        assertEquals("http://h/a/", HttpRequest.resolve(base, ".."));
        assertEquals("http://h/r", HttpRequest.resolve(base, "/r"));
        assertEquals("http://h/r", HttpRequest.resolve(base, "../../../r"));
        assertEquals("http://g/s", HttpRequest.resolve(base, "//g/s"));
        assertEquals("http://h/a/x/y.html?yoyoindex=2", HttpRequest.resolve(base, "?yoyoindex=2"));
        assertEquals("http://h/a/x/y.html?q=1#t", HttpRequest.resolve(base, "#t"));
        assertEquals("http://h/n.wml", HttpRequest.resolve("http://h", "n.wml"));
        // With no base, the reference comes back unchanged.
        assertEquals("n.wml", HttpRequest.resolve(null, "n.wml"));
    }

    @Test
    public void formValuesAreUrlEncoded() {
        // A space becomes '+', reserved characters become %XX of their bytes, and -_.* stay as
        // they are. Non-ASCII letters are encoded byte by byte: two bytes in UTF-8, one in
        // ISO-8859-1.
        assertEquals("a+b%26c%3D%2F%C3%A9-_.*", PageHandler.encode("a b&c=/\u00e9-_.*", "UTF-8"));
        assertEquals("%E4", PageHandler.encode("\u00e4", "ISO-8859-1"));
    }
}
