package unnamed;

/**
 * Gives access to the page parser, which is the browser itself.
 */
public final class AppContext {
    private static AppContext instance;

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public Browser getPageParser() {
        return AppConfig.getInstance().getBrowser();
    }
}
