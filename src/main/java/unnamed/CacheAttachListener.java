/*
 * On attach, sets the item's listener to BrowserTest.instance and repaints the shared AppCanvas.
 */
package unnamed;

import gr.talretix.main.BrowserTest;

final class CacheAttachListener implements AttachCallback {
    CacheAttachListener(HtmlLayout layout) {
    }

    public final void onAttach(FormItem item) {
        item.setListener(BrowserTest.instance);
        AppCanvas.getInstance().repaint();
    }

}
