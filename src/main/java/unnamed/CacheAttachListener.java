package unnamed;

import gr.talretix.main.BrowserTest;

final class CacheAttachListener implements AttachCallback {
    CacheAttachListener(HtmlLayout bc) {
    }

    public final void onAttach(FormItem item) {
        // BrowserTest.instance must implement TextCommandListener, or this cast throws.
        item.setListener((TextCommandListener) BrowserTest.instance);
        AppCanvas.getInstance().refresh();
    }

}
