/*
 * Records a search site from a search element in the "searchengine" record store. layout reads the
 * img, title and url attributes and attaches the tag to its parent. render relies on those fields:
 * it builds a Site from them and adds its bytes as a new record unless a record with the same URL
 * is already stored.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Handles the search tag.
 * 
 */
public final class SearchTag extends HtmlLayout {
    private String image;
    private String title;
    private String url;

    public void addItem(TextElement element, FormItem item) {
        super.addItem(element, item);
    }

    public void render(Browser browser, BrowserPage page, Attributes attributes) {
        super.render(browser, page, attributes);
        String name = getTagName();
        if ("search".equals(name)) {
            RecordStorage.prepare();
            try {
                Site site = new Site(title, url, image);
                byte[] bv = site.toBytes();
                String storeName = "searchengine";
                RecordStore recordStore = null;

                try {
                    // The store is created on first use and is private to this suite.
                    recordStore = RecordStore.openRecordStore(storeName, true,
                            RecordStore.AUTHMODE_PRIVATE, true);

                    RecordEnumeration records = recordStore.enumerateRecords(null, null, false);

                    // A site whose URL is stored already is not added again, so rendering the
                    // same page twice stores the site once.
                    boolean stored = false;
                    while (!stored && records.hasNextElement()) {
                        // Each record is decoded back into a Site to compare its URL, and the scan
                        // stops at the first match.
                        stored = url.equals(Site.fromBytes(records.nextRecord()).getUrl());
                    }
                    if (!stored) {
                        recordStore.addRecord(bv, 0, bv.length);
                    }
                } finally {
                    try {
                        if (recordStore != null) {
                            // Closing sits in its own try, so a failed close is logged rather than
                            // thrown past the outer handlers.
                            recordStore.closeRecordStore();
                        }
                    } catch (Exception e) {
                        Log.error("failed to close record store.", e);
                    }
                }
            } catch (IOException ioe) {
                // Any failure while building, reading or writing is printed, and the page keeps
                // rendering.
                ioe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void layout(Browser browser, BrowserPage page, Attributes attributes) {
        super.layout(browser, page, attributes);
        String name = attributes.getName().toLowerCase();
        TextElement parent = Browser.getCurrentElement(page);

        if ("search".equals(name)) {
            image = attributes.getValue("", "img");
            title = attributes.getValue("", "title");
            url = attributes.getValue("", "url");
            linkToParent(parent, true);
            parseAttributes(attributes);
            applyStyles(name, page);
        }
    }
}
