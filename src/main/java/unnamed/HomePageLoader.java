/*
 * Keeps a downloaded home page and its version number in two record stores. The constructor reads
 * the stored version and falls back to 0. run asks the server for its version through
 * updateVersion and, when that version is newer, downloads the page and stores the content before
 * the version. hasContent tells whether a stored page can be shown, and getHomePage parses the
 * stored content as UTF-8 into a BrowserPage. No exception leaves any method; each one is printed
 * and the method returns its fallback.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * 主页内容加载器
 * 
 */
public final class HomePageLoader implements Runnable {
    private static final String HOME_VERSION = "HOMEVERSION";
    private static final String HOME_CONTENT = "HOMECONTENT";

    private RecordStorage storage = new RecordStorage();

    /**
     * Version of the stored home page; 0 means none is known, and updateVersion raises it in
     * memory before the content is saved.
     */
    private int version;

    /**
     * 加载记录库中存储的版本号信息
     */
    public HomePageLoader() {
        try {
            if (RecordStorage.getStoreNames().contains(HOME_VERSION)) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                InputStream vis = RecordStorage.read(HOME_VERSION);
                for (int c = -1; (c = vis.read()) != -1;) {
                    output.write(c);
                }
                // The record holds the version as decimal text, as run writes it, so the bytes "3"
                // give 3. Text that does not parse lands in the catch blocks below, which set 0.
                version = Integer.parseInt(new String(output.toByteArray()));
            } else {
                // With no version record, the loader starts at 0 and writes the record so that
                // later reads find it.
                version = 0;
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                output.write(version);
                RecordStorage.write(HOME_VERSION, output.toByteArray());
            }
        } catch (RecordStoreFullException rsfe) {
            rsfe.printStackTrace();
            version = 0;
        } catch (RecordStoreNotFoundException rsnfe) {
            rsnfe.printStackTrace();
            version = 0;
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
            version = 0;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            version = 0;
        } catch (Exception e) {
            e.printStackTrace();
            version = 0;
        }
    }

    /**
     * Returns true if a home page version is known and home page content is stored.
     */
    public boolean hasContent() {
        // A version of 0 means either nothing was downloaded or the version record could not be
        // read; in both cases no page is offered, even if content is stored.
        if (version > 0 && RecordStorage.getStoreNames().contains(HOME_CONTENT)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches the remote home page version and keeps it if it is newer; run stores it once the
     * content is stored.
     * 
     * @return true if a newer version was found
     */
    private boolean updateVersion() {
        HttpConnection conn = null;
        InputStream vis = null;
        try {
            String url = "http://server.example/test/res/homever.txt";
            conn = (HttpConnection) Connector.open(url);
            conn.setRequestMethod(HttpConnection.GET);
            if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
                return false;
            }
            vis = conn.openInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The body is read one byte at a time until the end of the stream. The whole body must
            // be decimal text, so "4" parses to 4, while anything else, including a trailing
            // newline, throws and makes the method return false.
            for (int c = -1; (c = vis.read()) != -1;) {
                output.write(c);
            }
            int v = Integer.parseInt(new String(output.toByteArray()));
            // Only a strictly greater version is kept. With 3 stored and 3 remote, this returns
            // false and the current content is kept.
            if (v > version) {
                version = v;
                return true;
            } else {
                return false;
            }
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (vis != null) {
                    vis.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        // Reached after any caught exception, once the finally block has closed the stream and the
        // connection.
        return false;
    }

    /**
     * Content is downloaded only after updateVersion has found a newer version, which is stored
     * only after the content.
     */
    public void run() {
        HttpConnection conn = null;
        InputStream is = null;
        try {
            // Updates version.
            if (updateVersion()) {
                // Reads home page content.
                String url = "http://server.example/test/res/home.html";
                conn = (HttpConnection) Connector.open(url);
                conn.setRequestMethod(HttpConnection.GET);
                // On a reply other than 200, or a failed read, both stores keep what they held, so
                // the next run finds the version newer again.
                if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
                    is = conn.openInputStream();
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // The whole page body is buffered in memory before either store is written.
                    for (int c = -1; (c = is.read()) != -1;) {
                        output.write(c);
                    }
                    storage.write(HOME_CONTENT, output.toByteArray());
                    // The version goes last, as decimal text that matches the constructor's parse.
                    // If writing the content throws, the stored version stays old, so a loader
                    // created later downloads again.
                    storage.write(HOME_VERSION, String.valueOf(version).getBytes());
                }
            }
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        } catch (RecordStoreFullException rsfe) {
            rsfe.printStackTrace();
        } catch (RecordStoreNotFoundException rsnfe) {
            rsnfe.printStackTrace();
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * 获得主页Html页面内容.
     */
    public BrowserPage getHomePage() {
        try {
            InputStream is = null;
            // Without a content store, is stays null and null is passed to the parser.
            if (RecordStorage.getStoreNames().contains(HOME_CONTENT)) {
                is = RecordStorage.read(HOME_CONTENT);
            }
            return AppContext.getInstance().getPageParser().parse(is, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when reading or parsing throws.
        return null;
    }

}
