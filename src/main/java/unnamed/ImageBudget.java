package unnamed;

/**
 * The bytes of all page images loaded so far; BrowserPage.loadImage refuses an image that would
 * take the total past 51200 bytes.
 */
public final class ImageBudget {
    public static int totalSize;
}
