package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Loads the images queued on a page, after the page is shown, and sets them on their items.
 * With image quality "" (no images) none is loaded.
 */
final class ImageLoader extends Thread {
    private BrowserPage page;
    private HttpRequest request;
    private String baseUrl;

    /**
     * @param baseUrl URL that the images' URLs are resolved against
     */
    public ImageLoader(BrowserPage page, HttpRequest request, String baseUrl) {
        this.page = page;
        this.request = request;
        this.baseUrl = baseUrl;
    }

    /**
     * Stops early when the page is stopped. Each entry of the queue is {ImageItem, url}.
     */
    public void run() {
        Vector requests = BrowserPage.getImageRequests(page);
        if (!Settings.loadGeneralSettings().getImageQuality().equals("")) {
            for (int i = 0; i < requests.size() && !BrowserPage.isPageLoading(page); i++) {
                Object[] info = (Object[]) requests.elementAt(i);
                Image image = page.loadImage(request, HttpRequest.resolve(baseUrl, (String) info[1]));
                if (image != null) {
                    // The item takes the image's size; the items after it move by the change.
                    ImageItem item = (ImageItem) info[0];
                    int width = item.getWidth();
                    int height = item.getHeight();
                    item.setImage(image);
                    ((ComponentContainer) item.parent).layoutChild(item, item.getWidth() - width,
                            item.getHeight() - height);
                }
            }
        }
        BrowserPage.resetImageLoading(page, false);
        page.status = 0;
        AppCanvas.getInstance().clearStatus();
        AppCanvas.getInstance().repaint();
    }
}
