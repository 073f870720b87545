package unnamed;

/**
 * Hands out the one browser, page loader and settings object of the application.
 */
public final class AppConfig {
    private static AppConfig instance;

    private Browser browser;
    private Loader loader;
    private Settings settings;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public Browser getBrowser() {
        if (browser == null) {
            browser = new Browser();
        }
        return browser;
    }

    public Loader getLoader() {
        if (loader == null) {
            loader = new Loader();
        }
        return loader;
    }

    /**
     * Created on first use, when the canvas already exists (Settings builds its screen then).
     */
    public Settings getSettings() {
        if (settings == null) {
            settings = new Settings();
        }
        return settings;
    }
}
