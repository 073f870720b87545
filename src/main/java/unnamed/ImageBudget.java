package unnamed;

/**
 * The bytes of the images of the page being loaded (the Loader sets it to 0 for each page);
 * BrowserPage.loadImage refuses an image that would take the total past 51200 bytes.
 */
public final class ImageBudget {
    public static int totalSize;
}
