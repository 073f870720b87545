/*
 * Turns a channel element into one tab of a TabScreen held by the enclosing layout. layout must
 * run first: it copies the title, type, img, url and delay attributes into fields and places the
 * tag below its parent's current position. render then decodes the img text with ByteCodec into an
 * Image, sizes the tag's items and passes everything to addTab. The static channelIds table is
 * shared by all instances and maps each type to the render count at the moment its tab was added.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Handles channel tag
 * 
 */
public final class ChannelTag extends HtmlLayout {
    private String title;
    private String imageData;
    private String type = "norm";
    private String url = null;
    /**
     * Stays null when the element has no delay attribute, and is passed to addTab as it is.
     */
    private Long delay = null;
    /**
     * Maps each channel type to the order in which its tab was rendered. renderCount counts
     * renders across all instances and is never reset in this class.
     */
    public static Hashtable channelIds = new Hashtable();
    private static int renderCount = 0;

    public void addItem(TextElement element, FormItem item) {
        super.addItem(element, item);
    }

    public void render(Browser browser, BrowserPage page, Attributes attributes) {
        super.render(browser, page, attributes);
        String name = getTagName();

        if ("channel".equals(name)) {
            Image img = null;
            ByteArrayInputStream bais;
            try {
                // If imageData is null, or decoding or image creation throws, the error is logged
                // and the tab is still added with a null image.
                byte[] imgBytes = imageData.getBytes();
                byte[] imgData = ByteCodec.decode(imgBytes);
                bais = new ByteArrayInputStream(imgData);
                img = Image.createImage(bais);
                bais.close();
            } catch (Exception e) {
                Log.error("handle channel tag error", e);
            }
            // Before they become the tab's content, the items get the width that linkToParent left
            // and this tag's own height.
            items.setSize(availableWidth, getHeight());
            ((TabScreen) container.items).addTab(title, type, img,
                    this.items, url, delay);
            // A repeated type overwrites its earlier index while renderCount still advances.
            channelIds.put(type, new Integer(renderCount));
            renderCount++;
        }
    }

    public void layout(Browser browser, BrowserPage page, Attributes attributes) {
        super.layout(browser, page, attributes);
        String name = attributes.getName().toLowerCase();
        TextElement parent = Browser.getCurrentElement(page);

        if ("channel".equals(name)) {
            attributes.getValue("", "img");
            title = attributes.getValue("", "title");
            // A channel without a type keeps the default "norm".
            if (attributes.getValue("", "type") != null) {
                type = attributes.getValue("", "type");
            }
            imageData = attributes.getValue("", "img");
            url = attributes.getValue("", "url");
            String d = attributes.getValue("", "delay");
            if (d != null) {
                // A delay that is not a decimal number throws NumberFormatException out of layout.
                delay = new Long(Long.parseLong(d));
            }
            linkToParent(parent, true);
            parseAttributes(attributes);
            applyStyles(name, page);
        }
    }

    public void linkToParent(TextElement parent, boolean layout) {
        if (parent != null) {
            copyFrom(parent);
            if (parent instanceof HtmlLayout) {
                container = (HtmlLayout) parent;
            } else {
                container = parent.container;
            }
        }
        if (container != null) {
            container.addSpace(container.font.getHeight(), false);
            // Places the items at the container's current position.
            items.setX(container.getPendingSpace());
            items.setY(container.getHeight() - container.getOffsetY());
            // The width is what the container has left after its pending space; with 240 available
            // and 10 pending, the tag gets 230.
            availableWidth = container.getAvailableWidth() - container.getPendingSpace();
        }
    }
}
