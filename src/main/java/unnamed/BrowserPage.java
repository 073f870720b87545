package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * Stores the content and the state of a browser page. These include the {@link
 * ComponentContainer container} for the items (such as text, images, forms etc), a pointer to the
 * {@link PageHandler handler} responsible for mutating the page's state, and the content URL of the page.
 */
public final class BrowserPage implements TextCommandListener {
  /** Url of the page. */
  private String pageUrl;

  /** Base URL of the page. */
  private String baseUrl;

  /** Specified by a META_REFRESH element or other means. */
  private String refreshUrl;

  /** Time delay for a MetaRefresh-reload call in seconds. */
  private int refreshDelay;

  /** The title of the page. */
  private String title = null;

  /** Container for all page items (Text, ImageItems, etc.) */
  private ComponentContainer state;

  /** A reference to the Page handler. */
  private PageHandler handler = null;

  /** Cache of the loaded images, keyed by URL. */
  private Hashtable images = new Hashtable();

  private String location;
  private PageContext context = null;

  /** Is the page changed at all ? */
  public boolean modified = false;

  private boolean imageLoading = false;
  private boolean reloading = false;
  private Hashtable attributes;
  private boolean complete = false;
  /**
   * pageIndex counts from 1: turnPage goes back only while it is above 1 and goes ahead only while
   * it is below pageCount.
   */
  private int pageCount, pageIndex;
  /**
   * Toggled on each turnPage call that gets past the loading checks. Starting at 1, a previous-page
   * press sets it to 0 and returns, and the next such press sets it to 1 and loads. A next-page
   * press loads when it lands on 0. Both directions share it, so only every second press turns the
   * page.
   */
  private int keyCounter = 1;
  private PageListener listener;
  public Vector pending = new Vector();
  private boolean inTab;
  private boolean loading;
  public boolean navigating = false;
  public ActionCommand cancelCommand;
  private StyleSheetParser mStyleSheetParser;
  private Vector mImageRequestInfos;
  private Thread mImageLoaderThread;
  public String encoding = "UTF-8";

  public final boolean isInTab() {
    return inTab;
  }

  public final void setInTab(boolean inTab) {
    this.inTab = inTab;
  }

  public final boolean getLoading() {
    return loading;
  }

  public final void setLoading(boolean loading) {
    this.loading = loading;
  }

  private Attributes parser;

  public final void setParser(Attributes parser) {
    this.parser = parser;
  }

  private FormItem owner;

  public final PageListener getListener() {
    return listener;
  }

  public final void setListener(PageListener listener) {
    this.listener = listener;
  }

  public final void setPageCount(int pageCount) {
    this.pageCount = pageCount;
  }

  public final void setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
  }

  public final boolean getReloading() {
    return reloading;
  }

  public final void setReloading(boolean reloading) {
    this.reloading = reloading;
  }

  /**
   * Created on first access, so this never returns null.
   */
  public final java.util.Hashtable getAttributes() {

    if (attributes == null) {
      attributes = new java.util.Hashtable();
    }
    return attributes;
  }

  public final void setAttributes(java.util.Hashtable attributes) {
    this.attributes = attributes;
  }

  public final FormItem getOwner() {
    return owner;
  }

  public final void setOwner(FormItem owner) {
    this.owner = owner;
  }

  public final void initCancelCommand() {
    cancelCommand = new ActionCommand(Messages.get("BrowserTest.cancel"), Command.STOP, 1);
    cancelCommand.setPage(this);
  }

  /**
   * Detaches the page, listener and handler from the command before dropping it. A second call
   * returns at once.
   */
  public final void releaseCancelCommand() {
    if (cancelCommand == null) {
      return;
    }
    cancelCommand.setPage(null);
    cancelCommand.setListener(null);
    cancelCommand.setHandler(null);
    cancelCommand = null;
  }

  public BrowserPage(byte unused) {}

  public BrowserPage() {}

  /**
   * Gets an image from the internal image cache, or null.
   *
   * @param url url of the image
   * @return the image (maybe null)
   */
  public final Image getImage(String url) {
    return (Image) images.get(url);
  }

  /**
   * Loads an image from URL.
   *
   * @param request the request to send
   * @param url url of the image
   * @return the image (maybe null)
   */
  public final Image loadImage(HttpRequest request, String url) {
    HttpResponse res = null;
    try {
      res = request.send(url, "POST", null, null, false, true);
      // An image is accepted only if there is a response, its status is 200 or it has no
      // connection object, and its length keeps the shared ImageBudget total within 51200 bytes.
      // With 50000 already counted, a 2000-byte image makes 52000 and is refused with only a log
      // line.
      if (res != null && (null == res.getConnection() || HttpConnection.HTTP_OK == res.getConnection().getResponseCode())
        && (ImageBudget.totalSize + res.getLength()) <= 51200) {
        Image image = Image.createImage(res.getInputStream());
        ImageBudget.totalSize += res.getLength();
        images.put(url, image);
        return image;
      } else {
        Log.info("mTotalImgSize=" + ImageBudget.totalSize);
      }
    } catch (OutOfMemoryError oom) {
      // On memory exhaustion, repainting is switched off and every page in history is closed, with
      // a collection before and after. Null is then returned.
      System.gc();
      AppCanvas.getInstance().setRepaintEnabled(false);
      PageHistory.getInstance().closeAllPages();
      System.gc();
      Log.error("Out-of-Memory on load image from " + url, oom);
    } catch (Throwable t) {
      Log.error("Failed to load image from: " + url, t);
    } finally {
      // Runs on every path, including after a successful decode, so the response is always closed.
      try {
        if (res != null) {
          res.close();
        }
      } catch (Exception e) {
        Log.error("Failed to close request in Page.loadImage.", e);
      }
    }
    return null;
  }

  /**
   * Add an image into the asynchronous image loading queue.
   *
   * @param item the image item to fill
   * @param url url of the image
   */
  public final void addImageRequest(ImageItem item, String url) {
    if (mImageRequestInfos == null) {
      mImageRequestInfos = new Vector();
    }
    // Each entry is an Object[] of {ImageItem, url}. clearImageRequests reads it in that shape,
    // and getImageRequests hands out this vector as it is.
    mImageRequestInfos.addElement(new Object[]{item, url});
  }

  /** Start to load images in the image queue asynchronously. */
  public final void startImageLoad(HttpRequest req) {
    // The request is kept even when nothing is queued, so stop() can close its response. With an
    // empty queue the status drops to 0 and no thread starts.
    request = req;
    if (mImageRequestInfos == null) {
      Log.info("set browser status : " + "BROWSER_IDLE");
      status = 0;
      AppCanvas.getInstance().clearStatus();
      return;
    } else {
      Log.info("startAsyncImageLoad");
      // Stays true until resetImageLoading clears it. While it is set, turnPage ignores key
      // presses.
      imageLoading = true;
      // This local hides the baseUrl field, so the loader gets the request's URL, not the page's
      // base URL.
      String baseUrl = req.getUrl();
      Log.info("set browser status : " + "BROWSER_DOWLOAD_IMAGE");
      AppCanvas.getInstance().showStatus(Messages.get("Browser.downloadimage"), this);
      mImageLoaderThread = new ImageLoader(this, req, baseUrl);
      Browser.startLoading(mImageLoaderThread, this);
      mImageLoaderThread.start();
    }
  }

  /**
   * Process META_RERESH elements.
   *
   * <p>Only META_RERESH tags with an http-like <code>'url=&ltvalue&gt'</code> in the CONTENT field
   * are recognized, the later following tags will override the previous ones.
   *
   * <p>The URL part is optional, if missing the current page is reloaded. An optional 'quote' char
   * (<code>'</code>) in the url is skipped too.
   *
   * <p>A content-type meta sets the page encoding from its charset.
   *
   * @param attrs AttributeSet of the handled tag.
   */
  public final void handleMetaRefresh(Attributes attrs) {

    // Fetch "http-equiv" attribute.
    String v = attrs.getValue(null, "http-equiv");

    if (v == null) {
      return;
    }

    if (v.toLowerCase().equals("refresh")) {

      // Meta-Refresh tag.
      v = attrs.getValue(null, "content");

      // A refresh meta with no content resets the refresh to the base URL with no delay.
      if (v == null) {

        // Reset any former MetaRefresh on this page.
        this.refreshDelay = 0;
        this.refreshUrl = this.baseUrl;
        return;
      }

      String delayPart = null; // as delay part
      String urlPart = null; // as url part

      // split delay and url part
      int semicPos = v.indexOf(";");

      // "5" sets only the delay and keeps any earlier refresh URL; "5;url=next.html" sets delay 5
      // and URL "next.html".
      if (semicPos == -1) {

        // only delay part ist present, no semicolon
        delayPart = v;
      } else {

        // both parts are present
        delayPart = v.substring(0, semicPos).trim();
        urlPart = v.substring(semicPos + 1).trim();
      }

      // test, if the urlPart truely is present
      if (urlPart != null && urlPart.startsWith("url=")) {

        // obtain real URL
        this.refreshUrl = StringUtil.unquote(urlPart.substring(4), false);

        // Strip the ' quotes around the url if present.
        if (this.refreshUrl.startsWith("'")) {
          // Drops the first and the last character, taking the last one as the closing quote.
          this.refreshUrl = this.refreshUrl.substring(1, this.refreshUrl.length() - 1);
        }
      }

      // set the delayTime
      if (delayPart != null) {
        try {
          // A delay that is not a number leaves the earlier delay in place.
          this.refreshDelay = Integer.parseInt(delayPart);
        } catch (NumberFormatException nfe) {
          // drop NumberFormatException (delay part is not a number)
        }
      }

      Log.debug("MetaRefresh in " + this.refreshDelay + " seconds to " + this.refreshUrl);
    } else {

      // Test if the current context is the `content-type' meta.
      String content;
      int charsetTagPos;

      // Everything after "charset=" becomes the encoding, e.g. "text/html; charset=gb2312" gives
      // "gb2312". The match is case-sensitive, so "Charset=" is ignored.
      if (v.toLowerCase().equals("content-type") && (content = attrs.getValue(null, "content")) != null
        && (charsetTagPos = content.indexOf("charset=")) != -1) {
        // Fetch the encoding spec.
        encoding = content.substring(charsetTagPos + 8);
      }
    }
  }

  /**
   * Returns the page as URL specified by a META_REFERSH element.
   *
   * @return String the page as specified by a META_REFERSH element.
   */
  public final String getRefreshUrl() {
    return this.refreshUrl;
  }

  /**
   * Returns the time delay in seconds for reloading the refresh URL specified by a META_REFERSH
   * element.
   *
   * @return int the time delay in seconds for reloading the refresh URL
   */
  public final int getRefreshDelay() {
    return this.refreshDelay;
  }

  /**
   * Gets the title.
   *
   * @return the title value
   */
  public final String getTitle() {
    return title;
  }

  /**
   * Sets the title.
   *
   * @param aTitle the new title
   */
  public final void setTitle(String aTitle) {
    title = aTitle;
  }

  /**
   * Sets the base URL of the page.
   *
   * @param aBase the new base URL
   */
  public final void setBaseUrl(String aBase) {
    baseUrl = aBase;
  }

  /**
   * Gets the container holding the current state and items of the page.
   *
   * @return the current page state/items
   */
  public final ComponentContainer getState() {
    return state;
  }

  /**
   * Sets the state and items of the page.
   *
   * @param aState the new page state/items
   */
  public final void setState(ComponentContainer aState) {
    state = aState;
  }

  /**
   * Gets the {@link PageHandler Page handler}, responsible for maintaining the page's state.
   *
   * @return the page handler
   */
  public final PageHandler getHandler() {
    return handler;
  }

  /**
   * Sets the {@link PageHandler handler} responsible for maintaining the page's state.
   *
   * @param aHandler the new page handler value
   */
  public final void setHandler(PageHandler aHandler) {
    handler = aHandler;
  }

  /**
   * Gets the URL of the page.
   *
   * @return the URL of the page
   */
  public final String getPageUrl() {
    return pageUrl;
  }

  /**
   * Sets the URL of the page.
   *
   * @param aUrl the new URL of the page
   */
  public final void setPageUrl(String aUrl) {
    pageUrl = aUrl;
  }

  /**
   * Gets context {@link PageContext} of the page associated.
   *
   * @return text page context
   */
  public final PageContext getContext() {
    return context;
  }

  /** Sets context {@link PageContext} of the page associated. */
  public final void setContext(PageContext aContext) {
    context = aContext;
  }

  /**
   * Blanks the image on every queued item and empties the cache. The queue itself keeps its
   * entries, and entries with a null item are skipped.
   */
  public final void clearImageRequests() {
    if (mImageRequestInfos == null) {
      return;
    }
    int size = mImageRequestInfos.size();
    for (int i = 0; i < size; i++) {
      // Get request from the ImageItems vector.
      Object[] infos = (Object[]) mImageRequestInfos.elementAt(i);
      ImageItem item = (ImageItem) infos[0];
      if (null == item) {
        continue;
      }
      item.setImage(null);
    }
    images.clear(); // release images.
  }

  /** Sets the URL specified by the user. */
  public final void setLocation(String location) {
    this.location = location;
  }

  public final String getLocation() {
    return location;
  }

  /**
   * Turn page, if there is more than 1 page.
   *
   * @param previous if true, turn to the previous page; otherwise turn to the next page
   */
  public final void turnPage(boolean previous) {
    // Turning is refused while reloading or loading images, and the counter is left as it is.
    if (reloading || this.imageLoading) {
      return;
    }
    if (!AppCanvas.getInstance().isNavigable()) {
      return;
    }
    if (previous) {
      keyCounter = (keyCounter + 1) % 2;
      if (pageIndex <= 1 || keyCounter == 0) {
        Log.error("not load prev page yoyoindex=" + pageIndex);
        Log.error("pagenum=" + pageCount);
        Log.error("keycounter=" + keyCounter);
        return;
      }
      // Only one page load runs at a time. stop() clears navigating only when reloading is set.
      if (!navigating) {
        int index = pageIndex;
        index -= 1;
        Log.error("load prev page yoyoindex=" + this.pageIndex);
        loading = true;
        AppConfig.getInstance().getLoader()
          .loadPage(this, "?yoyoindex=" + index, "GET", null, null, true);
        navigating = true;
      }
    } else {
      keyCounter = (keyCounter + 1) % 2;
      if (pageIndex >= pageCount || keyCounter == 1) {
        Log.error("not load next page yoyoindex=" + pageIndex);
        Log.error("pagenum=" + pageCount);
        Log.error("keycounter=" + keyCounter);
        return;
      }
      if (!navigating) {
        int index = pageIndex;
        index += 1;
        Log.error("load next page yoyoindex=" + this.pageIndex);
        loading = true;
        AppConfig.getInstance().getLoader()
          .loadPage(this, "?yoyoindex=" + index, "GET", null, null, true);
        navigating = true;
      }
    }
  }

  /**
   * Sign whether page has been loaded completely.
   *
   * @param aComplete the flag value
   */
  public final void setComplete(boolean aComplete) {
    complete = aComplete;
  }

  /**
   * Check if the text has been loaded completely.
   *
   * @return the flag value
   */
  public final boolean getComplete() {
    return complete;
  }

  /**
   * Set the style sheet to the page.
   *
   * @param aS StyleSheetParser to be set to the page
   */
  public final void setStyleSheet(StyleSheetParser aS) {
    mStyleSheetParser = aS;
  }

  /** @return the style sheet associated directly with the page */
  public final StyleSheetParser getStyleSheet() {
    return mStyleSheetParser;
  }

  /** Release the style sheet associated directly with the page */
  public final void releaseStyleSheet() {
    if (mStyleSheetParser != null) {
      mStyleSheetParser.dispose();
      mStyleSheetParser = null;
    }
  }

  public HttpRequest request;

  public InputStreamReader reader = null;

  /**
   * Each resource's field is nulled only if its close succeeds. The response stream and connection
   * are closed first. The status checks then close the connection for status 1 and the reader for
   * status 2.
   */
  public final void stop() {
    loading = true;
    // Close response
    if (request != null) {
      HttpResponse res = request.getResponse();
      if (res != null) {
        InputStream is = null;
        try {
          is = res.getInputStream();
          if (is != null) {
            is.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
        try {
          if (request.connection != null) {
            request.connection.close(); // Close Connection
            request.connection = null;
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    if (status == 1 && request.connection != null) {
      try {
        if (request.connection != null) {
          request.connection.close();
          request.connection = null;
        }
      } catch (IOException e) {
        Log.warn("faile to close conn", e);
      }
    }

    if (status == 2 && reader != null) {
      try {
        reader.close();
        reader = null;
      } catch (IOException e1) {
        Log.warn("faile to close reader", e1);
      }
    }

    if (parser != null) {
      try {
        parser.close();
        parser = null;
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    if (input != null) {
      try {
        input.close();
        input = null;
      } catch (IOException e) {
        Log.warn("faile to close in", e);
      }
    }
    // Clearing both flags lets turnPage start a new load after an aborted reload.
    if (reloading) {
      reloading = false;
      navigating = false;
    }
  }

  public InputStream input;
  public byte status = 0;

  public final void commandAction(Command c, FormItem item) {}

  public final void commandAction(Command c, Displayable d) {}

  /** Disposes of the page, leaving it cleared and unusable. */
  public final void dispose() {
    cancelCommand = null;
    try {
      if (parser != null) {
        parser.close();
      }
      if (reader != null) {
        reader.close();
      }
      if (input != null) {
        input.close();
      }
    } catch (IOException e1) {
      Log.warn("failed to close page", e1);
    }
    pending.removeAllElements();
    // Dispose of the styleSheet holding the style information for the page
    if (mStyleSheetParser != null) {
      mStyleSheetParser.dispose();
      mStyleSheetParser = null;
    }
    clearImageRequests();
    handler = null;
    if (state != null) {
      state.removeAllChildren();
    }
  }

  static Vector getImageRequests(BrowserPage page) {
    return page.mImageRequestInfos;
  }

  static boolean isImageLoading(BrowserPage page) {
    return page.imageLoading;
  }

  static boolean isPageLoading(BrowserPage page) {
    return page.loading;
  }

  /**
   * Always clears the flag and returns false, whatever value is passed, which lets turnPage work
   * again.
   */
  static boolean resetImageLoading(BrowserPage page, boolean value) {
    page.imageLoading = false;
    return false;
  }
}
