package unnamed;

import gr.talretix.main.BrowserTest;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.io.HttpConnection;

/**
 * Loads pages. {@link #load()} shows the home page at start; every other load runs on a thread of
 * its own: send the request, parse and show the page (the page's body puts it into the history),
 * then start its images, its card events and its meta refresh.
 */
public final class Loader implements Runnable {
    /** The page a split page is turned from, or null. */
    private BrowserPage from;
    private String base;
    private String url;
    private String method;
    private String data;
    private boolean reload;
    private boolean intoTab;

    /**
     * Shows the home page: the one stored by {@link HomePageLoader} or else the bundled copy,
     * under the URL {@link BrowserTest#STARTPAGE}, on the start tab of the settings.
     */
    public void load() {
        // A second launch (the page info's menu) returns to the home page already shown.
        if (Browser.loaded) {
            AppCanvas.getInstance().show(BrowserTest.mainPanel);
            PanelShortCut.goHome();
            return;
        }
        Browser browser = AppConfig.getInstance().getBrowser();
        HomePageLoader home = new HomePageLoader();
        BrowserPage page;
        try {
            if (home.hasContent()) {
                page = home.getHomePage();
            } else {
                page = browser.parse(getClass().getResourceAsStream("/home.html"), "UTF-8");
            }
        } catch (IOException e) {
            Log.error("Failed to load the home page", e);
            return;
        }
        page.setPageUrl(BrowserTest.STARTPAGE);
        page.setBaseUrl(BrowserTest.STARTPAGE);
        page.request = new HttpRequest(BrowserTest.STARTPAGE);
        PageHistory.getInstance().setHomePage(page, BrowserTest.STARTPAGE);
        BrowserTest.mainPanel = (Dialog) AppCanvas.getInstance().getCurrent();
        browser.pageLoadCompleted(BrowserTest.STARTPAGE, "GET", null, page);
        Integer tab = (Integer) ChannelTag.channelIds.get(Settings.loadGeneralSettings().getStartTab());
        if (tab != null) {
            TabScreen.instance.getNavBar().select(tab.intValue());
        }
        BrowserTest.instance.repaintBookmarkPanel("/");
        Browser.loaded = true;
    }

    /**
     * Loads url, resolved against base, as a new page.
     *
     * @param base URL that a relative url is resolved against, or null
     * @param url the URL to load
     * @param method "GET" or "POST"
     * @param data URL-encoded body of a POST, or null
     * @param headers unused: every caller passes null
     * @param reload asks caches on the way not to answer
     * @param intoTab the page replaces the current tab of the home page instead of opening a
     *        dialog of its own
     */
    public void load(String base, String url, String method, String data, Hashtable headers,
            boolean reload, boolean intoTab) {
        start(null, base, url, method, data, reload, intoTab);
    }

    /**
     * Loads query (e.g. "?yoyoindex=2") relative to page's URL; page is the page it is turned
     * from, which may turn again once the new page is shown. A page in a tab loads into the tab.
     */
    public void loadPage(BrowserPage page, String query, String method, String data,
            Hashtable headers, boolean reload) {
        start(page, page.getPageUrl(), query, method, data, reload, page.isInTab());
    }

    private static void start(BrowserPage from, String base, String url, String method,
            String data, boolean reload, boolean intoTab) {
        Loader job = new Loader();
        job.from = from;
        job.base = base;
        job.url = url;
        job.method = method;
        job.data = data;
        job.reload = reload;
        job.intoTab = intoTab;
        new Thread(job).start();
    }

    /**
     * The page count and index of a split page come from the response headers "page-count" and
     * "page-index" (1 when absent), the encoding from the charset of the content type.
     */
    public void run() {
        Browser browser = AppConfig.getInstance().getBrowser();
        BrowserPage page = new BrowserPage();
        HttpRequest request = new HttpRequest(base);
        page.request = request;
        page.setInTab(intoTab);
        // A page of its own goes into the history when its body is shown.
        page.setComplete(!intoTab);
        try {
            page.status = 1;
            HttpResponse response = request.send(url, method, data, null, reload, false);
            page.setPageUrl(request.getUrl());
            page.setBaseUrl(request.getUrl());
            HttpConnection connection = response.getConnection();
            if (connection != null) {
                page.setPageCount(connection.getHeaderFieldInt("page-count", 1));
                page.setPageIndex(connection.getHeaderFieldInt("page-index", 1));
                String type = connection.getType();
                if (type != null && type.indexOf("charset=") >= 0) {
                    page.encoding = type.substring(type.indexOf("charset=") + 8).trim();
                }
            }
            page.input = response.getInputStream();
            ImageBudget.totalSize = 0;
            browser.parse(page, page.input, page.encoding);
            response.close();
        } catch (IOException e) {
            Log.error("Failed to load " + url, e);
            AppCanvas.getInstance().showAlert(Messages.get("Loader.loadFailed"), (byte) 2,
                    (byte) 2, null, null);
            page = null;
        }
        // The page turned from may turn again.
        if (from != null) {
            from.navigating = false;
            from.setLoading(false);
        }
        if (page == null) {
            return;
        }
        page.status = 0;
        // The body marks the page it puts into the history as reloading; turnPage waits for this.
        page.setReloading(false);
        if (intoTab) {
            TabScreen.instance.markCurrentDone(true);
        }
        browser.pageLoadCompleted(page.getPageUrl(), method, data, page);
        page.startImageLoad(request);
        PageListener listener = page.getListener();
        if (listener != null) {
            if (listener.getBinding() != null) {
                listener.getBinding().fire();
            }
            listener.start();
        }
        if (page.getRefreshUrl() != null || page.getRefreshDelay() > 0) {
            String target = page.getRefreshUrl() == null ? page.getPageUrl()
                    : HttpRequest.resolve(request.getBase(), page.getRefreshUrl());
            new Timer().schedule(new RedirectTask(target, null, 0), page.getRefreshDelay() * 1000L);
        }
    }
}
