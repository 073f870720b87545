package gr.talretix.main;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.ActionCommand;
import unnamed.AlertBox;
import unnamed.AppCanvas;
import unnamed.AppConfig;
import unnamed.Application;
import unnamed.ApplicationThread;
import unnamed.ChannelTag;
import unnamed.Dialog;
import unnamed.DownloadManager;
import unnamed.DownloadProgress;
import unnamed.FormItem;
import unnamed.ListDialog;
import unnamed.Log;
import unnamed.Messages;
import unnamed.NavBar;
import unnamed.PageHistory;
import unnamed.PageInfoScreen;
import unnamed.PopupMenu;
import unnamed.Settings;
import unnamed.TabScreen;
import unnamed.TextCommandListener;
import unnamed.ThemeLoader;
import unnamed.Updater;

/**
 * The MIDlet. It starts the browser and receives the commands of the home page (the channel
 * tabs), of the bookmark list and of the page dialogs; what is not its own goes to the Browser.
 */
public class BrowserTest extends MIDlet implements TextCommandListener {
	public static BrowserTest instance;

	/**
	 * The home page's dialog (set by the Loader), shown again when history returns home.
	 */
	public static Dialog mainPanel;

	/**
	 * The server's home page URL, which the home page carries; it cannot be refreshed or
	 * bookmarked.
	 */
	public static final String STARTPAGE = "http://server.example/test/res/home.html";

	/**
	 * Left soft key of the channel tabs: the main menu. Right soft key: the next tab. Both are
	 * ActionCommands, as the URL bar reads the right soft-key command as one.
	 */
	public static Command menuCmd = new ActionCommand(Messages.get("BrowserTest.menu"), Command.OK, 1);
	public static Command switchCmd = new ActionCommand(Messages.get("BrowserTest.switch"), Command.OK, 1);

	private Command settingsCmd = new Command(Messages.get("BrowserTest.settings"), Command.OK, 1);
	private Command pageInfoCmd = new Command(Messages.get("BrowserTest.pageInfo"), Command.OK, 1);
	private Command themeCmd = null;
	private Command resetCmd = new Command(Messages.get("BrowserTest.resetSettings"), Command.OK, 1);
	private Command exitCmd = new Command(Messages.get("BrowserTest.exit"), Command.OK, 1);
	private Command downloadBackCmd = new Command(Messages.get("BrowserTest.back"), Command.BACK, 1);

	/**
	 * The list shown in the bookmark tab, which receives BookmarkManager.menuCommand.
	 */
	private BookmarkManager bookmarks = null;

	/**
	 * The package URL offered by notifyUpdate, downloaded when the alert is answered yes.
	 */
	private String updateUrl = null;

	private FormItem downloadReturn = null;

	/**
	 * The first call starts the browser; a call after pauseApp shows the canvas again.
	 */
	protected void startApp() {
		if (instance != null) {
			AppCanvas.getInstance().show();
			return;
		}
		instance = this;
		new AppCanvas(this);
		AppCanvas.getInstance().show();
		try {
			AppCanvas.loadTheme(new ThemeLoader(Settings.getThemeUrl()));
		} catch (IOException e) {
			Log.error("failed to load theme", e);
		}
		Settings.addDefaultBookmarks();
		PageHistory.getInstance().setBrowser(AppConfig.getInstance().getBrowser());
		new ApplicationThread(new Application()).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/**
	 * Fills the bookmark tab with the list of the folder path. When that tab is on screen, its
	 * first entry gets the focus.
	 */
	public void repaintBookmarkPanel(String path) {
		bookmarks = new BookmarkManager(path);
		int index = ((Integer) ChannelTag.channelIds.get("bookmark")).intValue();
		Dialog tab = (Dialog) TabScreen.instance.getItems().elementAt(index);
		tab.setContent(bookmarks.content);
		tab.validate();
		AppCanvas canvas = AppCanvas.getInstance();
		if (tab == TabScreen.getCurrentItem() && canvas.getCurrent() == mainPanel) {
			Vector entries = bookmarks.content.getFocusableChildren(true);
			canvas.setFocus(entries.isEmpty() ? null : (FormItem) entries.firstElement());
		}
		canvas.repaint();
	}

	/**
	 * Asks whether to download the newer client at url; yes starts the download.
	 */
	public void notifyUpdate(String url) {
		updateUrl = url;
		AppCanvas.getInstance().showAlert(Messages.get("BrowserTest.update"), (byte) 2, (byte) 4, null, this);
	}

	/**
	 * The answer of an update check that found nothing to do.
	 */
	public void doNothing() {
	}

	public void commandAction(Command c, FormItem item) {
		if (c == menuCmd) {
			showMenu();
		} else if (c == switchCmd) {
			NavBar navBar = TabScreen.instance.getNavBar();
			navBar.select((navBar.getIndex() + 1) % navBar.getTabCount());
		} else if (c == BookmarkManager.menuCommand) {
			bookmarks.commandAction(c, item);
		} else if (item instanceof AlertBox) {
			// Only the update question is answered to this listener; 2 is its yes button.
			if (((AlertBox) item).getResult() == 2) {
				downloadUpdate();
			}
		} else if (c == settingsCmd || c == pageInfoCmd || c == themeCmd || c == resetCmd || c == exitCmd) {
			menuAction(c);
		} else if (c == downloadBackCmd) {
			AppCanvas.getInstance().show(downloadReturn);
			AppCanvas.getInstance().show();
		} else if (c instanceof ActionCommand && ((ActionCommand) c).getPage() != null) {
			// A page dialog's cancel command: stop that page and return to the one before it.
			((ActionCommand) c).getPage().stop();
			PageHistory.getInstance().navigateBack();
		} else if (c.getLabel().startsWith("bmdir://")) {
			// A bookmark folder: its label is "bmdir://" + the folder path.
			repaintBookmarkPanel(c.getLabel().substring(8));
		} else {
			// Links (bookmark entries carry their URL) and the page commands.
			AppConfig.getInstance().getBrowser().commandAction(c, item);
		}
	}

	public void commandAction(Command c, Displayable d) {
	}

	/**
	 * The main menu: settings, page info, the other theme, reset settings, exit.
	 */
	private void showMenu() {
		boolean night = Settings.getThemeUrl().equals("file://night.properties");
		themeCmd = new Command(Messages.get(night ? "BrowserTest.dayTheme" : "BrowserTest.nightTheme"), Command.OK, 1);
		PopupMenu menu = new PopupMenu(null);
		menu.addItem(settingsCmd.getLabel(), settingsCmd, this);
		menu.addItem(pageInfoCmd.getLabel(), pageInfoCmd, this);
		menu.addItem(themeCmd.getLabel(), themeCmd, this);
		menu.addItem(resetCmd.getLabel(), resetCmd, this);
		menu.addItem(exitCmd.getLabel(), exitCmd, this);
		AppCanvas canvas = AppCanvas.getInstance();
		canvas.clearFocus();
		canvas.closeMenu();
		menu.rebuildItems();
		canvas.showPopup(menu, PopupMenu.openPopupCount);
		canvas.keyReleased(-2);
	}

	private void menuAction(Command c) {
		AppCanvas canvas = AppCanvas.getInstance();
		canvas.closeMenu();
		if (c == settingsCmd) {
			canvas.show(new Settings().buildScreen());
		} else if (c == pageInfoCmd) {
			Dialog current = (Dialog) canvas.getCurrent();
			Runtime runtime = Runtime.getRuntime();
			PageInfoScreen info = new PageInfoScreen(current.getTitle(), current.getUrl(),
					runtime.totalMemory() / 1024 + "K", runtime.freeMemory() / 1024 + "K");
			canvas.show(info.getForm());
		} else if (c == themeCmd) {
			boolean night = Settings.getThemeUrl().equals("file://night.properties");
			Settings.setTheme(night ? Settings.THEME_DAY : Settings.THEME_NIGHT);
		} else if (c == resetCmd) {
			Settings.resetSettings();
		} else if (c == exitCmd) {
			destroyApp(true);
			notifyDestroyed();
		}
	}

	/**
	 * Downloads the package offered by notifyUpdate into the updater's save directory and shows
	 * its progress.
	 */
	private void downloadUpdate() {
		int id = new Updater().downloadPackage(updateUrl);
		AppCanvas canvas = AppCanvas.getInstance();
		DownloadProgress progress = new DownloadProgress(id);
		progress.setSize(canvas.getWidth(), 30);
		ListDialog page = new ListDialog();
		page.setTitle(Messages.get("BrowserTest.download"));
		page.content.addChild(progress);
		page.setRightCommand(downloadBackCmd);
		page.setListener(this);
		downloadReturn = canvas.getCurrentScreen();
		canvas.show(page);
		DownloadManager.getInfo(id).start(progress);
	}
}
