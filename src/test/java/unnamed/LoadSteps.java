package unnamed;


/** Steps shared by the page loading tests. */
class LoadSteps {
    /** Starts the MIDlet and opens url (http://ld.ex/...) as if a link led there. */
    static void open(String url) {
        Phone.start();
        Phone.waitFor("home page", () -> Browser.loaded, 20000);
        AppConfig.getInstance().getBrowser().navigate(null, url, "GET", null, null, false, false);
        Phone.waitFor(url, () -> shown().equals(url), 10000);
    }

    /** The URL of the page in the current dialog. */
    static String shown() {
        return ((Dialog) AppCanvas.getInstance().getCurrent()).getUrl();
    }

    /** The page of the current history entry. */
    static BrowserPage page() {
        return ((PageScope) PageHistory.getInstance().current()).getPage();
    }
}
