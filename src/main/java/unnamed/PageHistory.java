/*
 * Keeps a singleton list of visited PageScope entries on top of NavigationHistory, plus a separate
 * home page that current() returns when the index is -1. setBrowser and setHomePage must be called
 * before navigation. navigateTo throws without a browser, and addCache drops entries while no home
 * page is set. Back and forward first call bindCurrentCache, which stores the focused item as the
 * current page's owner. navigateTo then shows the target page's container, reports the load and
 * restores focus to the stored owner.
 */
package unnamed;

import gr.talretix.main.BrowserTest;

/**
 * Page navigation history with a home page.
 */


public final class PageHistory extends NavigationHistory {
    /**
     * The singleton instance.
     */
    private static PageHistory instance = null;


    /**
     * The browser of this browser instance.
     */
    private Browser browser = null;

    /**
     * Homepage of this browser instance.
     */
    private PageScope homePage = null;

    /**
     * Pending home navigation flag.
     */
    private boolean pendingHome = false;

    /**
     * Constructor.
     *
     * @param name name of this history
     */
    private PageHistory(String name) {
        super(name);
    }

    /**
     * Created lazily on the first call and kept for the life of the class; the check is not
     * synchronized.
     */
    public static PageHistory getInstance() {
        if (instance == null) {
            instance = new PageHistory("page");
        }
        return instance;
    }

    public final void setBrowser(Browser b) {
        this.browser = b;
    }

    /**
     * Index -1 stands for the home page, which is kept outside the list.
     */
    protected final CacheEntry current() {
        if (getIndex() == -1) {
            return this.homePage;
        }
        return super.current();
    }

    /**
     * Does nothing for entries that are not a PageScope, or whose page has a null state container.
     * A scope that holds no page is reopened through the browser instead of being shown.
     */
    private void navigateTo(CacheEntry c) {

        if (this.browser == null) {
            throw new NullPointerException("mBrowser==null.");
        }

        if (c instanceof PageScope) {
            final BrowserPage p = ((PageScope) c).getPage();
            if (p != null) {
                final ComponentContainer cnt = p.getState();
                if (cnt != null) {
                    String url = null;
                    // TabScreen states reuse the shared BrowserTest.mainPanel and take its URL.
                    // Any other state gets a new dialog built from the page and uses the page's
                    // own URL.
                    if (cnt instanceof TabScreen) {
                        BrowserTest.mainPanel.active = true;
                        AppCanvas.getInstance().show(
                                BrowserTest.mainPanel);
                        url = BrowserTest.mainPanel.getUrl();
                    } else {

                        AppCanvas.getInstance();
                        Dialog d = AppCanvas.createDialog(p);
                        d.content.active = true;
                        AppCanvas.getInstance().show(d);
                        url = p.getPageUrl();
                    }

                    // The load is reported once, as a GET: to the browser's listener when one is
                    // set, otherwise to the browser itself.
                    if (this.browser.getListener() != null) {
                        this.browser.getListener().pageLoadCompleted(url, "GET", null, p);
                    } else {
                        this.browser.pageLoadCompleted(url, "GET", null, p);
                    }
                    // Focus returns to the item saved by bindCurrentCache. With no owner, focus is
                    // cleared so no item from the previous screen keeps it.
                    final FormItem owner = p.getOwner();
                    if (owner != null) {
                        AppCanvas.getInstance().setFocus(
                                p.getOwner());
                        p.getOwner().setFocus(true);
                    } else {
                        AppCanvas.getInstance().setFocus(null);
                    }
                    AppCanvas.getInstance().repaint();

                }
            } else {
                // No page is held, so the browser is asked to open the entry by its key.
                this.browser.openPage(((PageScope) c).getPage(),
                        ((PageScope) c).key, "POST", null, null, false);
                return;
            }
        }
    }

    /**
     * Saves the focused item on the page being left before moving. With no previous entry it goes
     * home after reset((byte) 2) if a home page exists, otherwise it does nothing.
     */
    public final void navigateBack() {
        this.bindCurrentCache();
        CacheEntry c;
        if ((c = this.previous()) == null) {
            if (homePage == null) {
                return;
            }
            super.reset((byte) 2);
            c = this.homePage;
        }
        this.navigateTo(c);
    }

    /**
     * A missing next entry is only logged and the current page stays shown. Its owner has already
     * been updated by bindCurrentCache.
     */
    public final void navigateForward() {
        this.bindCurrentCache();
        CacheEntry c;
        if ((c = this.next()) == null) {
            Log.warn("[navigateFoward]c==null");
            return;
        }
        this.navigateTo(c);
    }


    public final void goHome() {
        // An index of -1 means current() already yields the home page, so there is nothing to do.
        int index = super.getIndex();
        if (index == -1) {
            return;
        }
        if (this.homePage == null) {
            throw new NullPointerException(
                    "mHomePage should not be null.");
        }

        // Throws ClassCastException if the current entry is not a PageScope, and
        // NullPointerException if current() returns null.
        final BrowserPage p = ((PageScope) this.current()).getPage();
        // Goes home only when the current entry holds no page or its page's status is 0.
        // Otherwise the call does nothing.
        final boolean recoverPage = p == null || p.status == 0;

        if (recoverPage) {

            this.reset((byte) 2);
            this.navigateTo(homePage);
        }
    }

    /**
     * Entries with no key, or added before a home page exists, are dropped with a warning. The
     * home page is never put into the list. Any other entry must be a PageScope.
     */
    public final void addCache(CacheEntry c) {
        if (c.key == null) {
            Log.warn("[addCache]param c error");
            return;
        }
        if (homePage == null || homePage.key == null) {
            Log.warn("mHomePage or mHomePage.muid is null.");
            return;
        }
        final boolean isHomePage = (homePage.key.compareTo(c.key) == 0);
        if (isHomePage) {
            return;
        }
        // The cast throws ClassCastException for any other CacheEntry subtype.
        add((PageScope) c);
    }

    /**
     * @return the tab count of the home page's navigation bar, or -1 if the
     * current entry is not the home page.
     */
    public final int getTabCount() {
        // A missing home page, home key or home page object throws even when the current entry is
        // not home. The state must be a TabScreen only after the keys match.
        CacheEntry c;
        if ((c = this.current()) == null ||
                c.key == null) {
            return -1;
        }

        if (homePage == null || homePage.key == null ||
                homePage.getPage() == null) {
            throw new NullPointerException("mHomePage is null.");
        }

        final boolean isHomePage = homePage.key.compareTo(c.key) == 0;
        if (!isHomePage) {
            return -1;
        }
        final ComponentContainer cnt = homePage.getPage()
                .getState();
        if (!(cnt instanceof TabScreen)) {
            throw new NullPointerException("cnt must be instanceof TabContainer.");
        }
        return ((TabScreen) cnt).getNavBar().getTabCount();

    }

    /**
     * Sets the home page.
     *
     * @param p    BrowserPage
     * @param uuid pageScope key
     */
    public final void setHomePage(BrowserPage p, String uuid) {
        // Requires setBrowser to have run first. Replaces any earlier home page with a new
        // PageScope keyed by uuid, then resets the history with (byte) 2.
        if (p == null || this.browser == null) {
            throw new NullPointerException("p or mBrowser is null.");
        }
        if (this.homePage != null) {
            this.homePage = null;
        }
        this.homePage = new PageScope(uuid, p);
        super.reset((byte) 2);

    }

    /**
     * Records the focused item as the current page's owner so navigateTo can refocus it later.
     * Each missing link (no focus, no PageScope, no page, no state) is logged and leaves the owner
     * unchanged.
     */
    public final void bindCurrentCache() {
        final FormItem focused = AppCanvas.getInstance()
                .getFocused();
        if (focused == null) {
            Log.warn("c is null");
            return;
        }
        final CacheEntry c = this.current();
        if (c == null || !(c instanceof PageScope)) {
            Log.warn("cache is null");
            return;
        }

        BrowserPage p = ((PageScope) c).getPage();

        if (p == null) {

            Log.warn("page is null");
            return;
        }
        final ComponentContainer cnt = p.getState();

        if (cnt == null) {
            Log.warn("cont is null");
            return;
        }
        p.setOwner(focused);

    }


    /**
     * The size is read once before the loop, so dispose must not change the list length. Only
     * PageScope entries that hold a page are disposed, then the list is emptied. The home page is
     * never added by addCache, so it stays intact.
     */
    public final void closeAllPages() {
        CacheEntry c;
        BrowserPage p;
        final int size = super.size();
        for (int i = 0; i < size; i++) {
            c = super.get(i);
            if (!(c instanceof PageScope)) {
                continue;
            }
            p = ((PageScope) c).getPage();
            if (p == null) {
                continue;
            }
            ((PageScope) c).dispose();
        }
        super.clear();
    }
}
