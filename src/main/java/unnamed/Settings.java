/*
 * Builds the settings screen and stores all user settings as one GeneralSettings record in the
 * "config" record store. Each of the four settings has parallel label and value arrays. The screen
 * shows labels, and choosing a setting opens a popup of labels whose selection is copied into the
 * setting item's hint. Save maps each hint back to a value through indexOf and writes the record.
 * The static helpers load, save, reset and change single settings, and the ones that affect
 * appearance reload the theme afterwards.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * System Settings screen.
 */
public final class Settings implements ItemKeyHandler, TextCommandListener {
	
	/**
	 * Size codes for setFontSize. LARGE is 0 while FONT_SIZE_VALUES lists large last, so
	 * setFontSize maps each code to its value explicitly.
	 */
	public static byte FONT_LARGE = 0;
	public static byte FONT_MEDIUM = 1;
	public static byte FONT_SMALL = 2;
	
	public static byte THEME_DAY = 0;
	public static byte THEME_NIGHT = 1;
	
	private Command saveCommand = new Command(Messages.get("Config.save"), Command.OK, 1);
	private Command cancelCommand = new Command(Messages.get("Config.cancel"), Command.BACK, 1);
	private Command cancelPopupCommand = new Command(Messages.get("Config.cancel"), Command.BACK, 1);
	private Command fontSizeCommand = null;
	private Command subsectionCommand = null;
	private Command imageQualityCommand = null;
	private Command startTabCommand = null;
	
	private InputComponent fontSizeItem;
	private InputComponent subsectionItem;
	private InputComponent imageQualityItem;
	private InputComponent startTabItem;
	
	private AppCanvas display = null;
	private Dialog settingsScreen = null;
	private Dialog optionPopup=null;
	private FormItem returnScreen = null;
	
	/**
	 * Each label array is parallel to its value array: label i is shown for value i. Reordering
	 * one array without the other changes what gets saved.
	 */
	private static String[] FONT_SIZE_LABELS = {
		Messages.get("Config.small"), 
		Messages.get("Config.medium"), 
		Messages.get("Config.large")
		};
	public static String[] FONT_SIZE_VALUES = {
		"small", 
		"medium", 
		"large"
		};
	private static String[] SUBSECTION_LABELS = {
		Messages.get("Config.off"), 
		Messages.get("Config.8k"), 
		Messages.get("Config.15k"), 
		Messages.get("Config.50k")
		};
	private static String[] SUBSECTION_VALUES = {
		"0", 
		"8192", 
		"15360", 
		"51200"
		};
	private static String[] IMAGE_QUALITY_LABELS = {
		Messages.get("Config.noImage"), 
		Messages.get("Config.thumb"), 
		Messages.get("Config.lowColor"), 
		Messages.get("Config.standardColor")
		};
	private static String[] IMAGE_QUALITY_VALUES = {
		"", 
		"low", 
		"mid", 
		"high"
		};
	private static String[] START_TAB_LABELS = {
		Messages.get("Config.navigate"), 
		Messages.get("Config.news")
		};
	public static String[] START_TAB_VALUES = {
		"nav", 
		"news"
		};
	
	/**
	 * The dialog is created once; buildScreen refills its content each time it is called.
	 */
	public Settings() {
		display = AppCanvas.getInstance();
		settingsScreen = new ListDialog();
		settingsScreen.setCyclic(true);
    }
	
	/**
	 * Must run before the screen is shown. It records the screen to return to, loads the stored
	 * values and creates new commands and items, so commandAction compares against the ones from
	 * the latest call. Each item's hint shows the label for the stored value, and its text holds
	 * the value itself.
	 */
	public final Dialog buildScreen() {
		settingsScreen.setTitle(Messages.get("Config.systemSettings"));
		
		returnScreen = AppCanvas.getInstance().getCurrentScreen();
		
		GeneralSettings settings = loadGeneralSettings();
    	
    	fontSizeCommand = new Command("", Command.OK, 1);
    	fontSizeItem = createSettingItem("fontSize");
    	// A stored value missing from the array makes indexOf return 0, so the first label is
    	// shown.
    	fontSizeItem.setHint(FONT_SIZE_LABELS[indexOf(FONT_SIZE_VALUES, settings.getFontSize())]);
    	fontSizeItem.setText(settings.getFontSize());
    	fontSizeItem.addCommand(fontSizeCommand);
    	fontSizeItem.setListener(this);
    	
    	subsectionCommand = new Command("", Command.OK, 1);
    	subsectionItem = createSettingItem("subsection");
    	subsectionItem.setHint(SUBSECTION_LABELS[indexOf(SUBSECTION_VALUES, settings.getSubsection())]);
    	subsectionItem.setText(settings.getSubsection());
    	subsectionItem.addCommand(subsectionCommand);
    	subsectionItem.setListener(this);
    	
    	imageQualityCommand = new Command("", Command.OK, 1);
    	imageQualityItem = createSettingItem("imageQuality");
    	imageQualityItem.setHint(IMAGE_QUALITY_LABELS[indexOf(IMAGE_QUALITY_VALUES, settings.getImageQuality())]);
    	imageQualityItem.setText(settings.getImageQuality());
    	imageQualityItem.addCommand(imageQualityCommand);
    	imageQualityItem.setListener(this);
    	
    	startTabCommand = new Command("", Command.OK, 1);
    	startTabItem = createSettingItem("startTab");
    	startTabItem.setHint(START_TAB_LABELS[indexOf(START_TAB_VALUES, settings.getStartTab())]);
    	startTabItem.setText(settings.getStartTab());
    	startTabItem.addCommand(startTabCommand);
    	startTabItem.setListener(this);
    	
    	// Clearing first keeps repeated calls from stacking items. Each setting item follows its
    	// caption, and a blank item ends the list.
    	settingsScreen.content.removeAllChildren();
    	settingsScreen.content.addChild(new ImageTextItem(Messages.get("Config.fontSize")));
    	settingsScreen.content.addChild(fontSizeItem);
    	settingsScreen.content.addChild(new ImageTextItem(Messages.get("Config.subsection")));
    	settingsScreen.content.addChild(subsectionItem);
    	settingsScreen.content.addChild(new ImageTextItem(Messages.get("Config.imageQuality")));
    	settingsScreen.content.addChild(imageQualityItem);
    	settingsScreen.content.addChild(new ImageTextItem(Messages.get("Config.startTab")));
    	settingsScreen.content.addChild(startTabItem);
    	settingsScreen.content.addChild(new ImageTextItem(""));
    	settingsScreen.addCommand(saveCommand);
    	settingsScreen.setRightCommand(cancelCommand);
    	settingsScreen.setListener(this);
    	
    	return settingsScreen;
	}
	
	/**
	 * Every setting item starts with the "..." hint, as wide as the canvas and one font line plus
	 * 7 pixels tall; buildScreen then overwrites the hint and text.
	 */
	private InputComponent createSettingItem(String name) {
		Font font = AppCanvas.getTheme().getFont("font");
		InputComponent item = new InputComponent((byte) 8);
		item.setMinHeight(36);
		item.setChecked(false);
		item.setEnabled(true);
		item.setName(name);
		item.setText("");
		item.setDefaultText("");
		item.setHint("...");
		item.setMaxWidth(settingsScreen.getWidth());
		item.setSize(display.getWidth(), font.getHeight() + 7);
		
        return item;
	}
	
	/**
	 * Opens a popup listing the labels. Each option copies the source item's size and name;
	 * keyReleased and onItemChanged use that name to find the setting to update.
	 */
	private void buildOptionPopup(Vector items, InputComponent source){
    	ComponentContainer list = new ComponentContainer(new ContainerLayout(1));
    	for (int i = 0; i < items.size(); ++i) {
    		InputComponent item = new InputComponent((byte) 4);
			item.setText((String)(items.elementAt(i)));
			item.setHint((String)(items.elementAt(i)));
			item.setName(source.getName());
			item.setWidth(source.getWidth());
			item.setHeight(source.getHeight());
			item.setSize(source.getWidth(), source.getHeight());
			item.setKeyHandler(this);
			item.setListener(this);
			list.addChild(item);
    	}
    	
    	optionPopup=null;
    	optionPopup=new Dialog(list, 1, false);
    	
    	list.setBackground(AppCanvas.getTheme().getColor("bg.alt1.color"));
    	optionPopup.setShowTitle(true);
    	optionPopup.setFullScreen(true);
    	optionPopup.setCyclic(true);
    	
    	// Sum the outer sizes along the chain starting at the source item
    	int width = 0;
		int height = 0;
		FormItem item = source;
		while(item != null) {     	
			width += item.getOuterWidth();     	
			height += item.getOuterHeight();     	
			item = item.getNext();
		}
		
		optionPopup.setWidth(width + 2);   	
		optionPopup.setHeight(height + source.getHeight());
		
		// At most four rows are shown
		int popupHeight = source.getSize()[1] * items.size();
		if (popupHeight > (source.getSize()[1] << 2)) {
			popupHeight = source.getSize()[1] << 2;
		}
		
		optionPopup.setSize(source.getWidth() - 4, popupHeight);
    	
    	// A new cancel command is made each time, and commandAction matches it by identity through
    	// this field.
    	cancelPopupCommand=new Command(Messages.get("Config.cancel"),Command.CANCEL,1);
    	optionPopup.setRightCommand(cancelPopupCommand);
    	optionPopup.setListener(this);
		AppCanvas.getInstance().showDialog(optionPopup, 1);
    }
    
    /**
     * Reads only the first record, creating the store if it is absent. With no record, the
     * defaults are the first font size, second subsection, third image quality and first start
     * tab. Theme stays unset, which getThemeUrl treats as the day theme. Any exception is logged
     * and the settings built so far are returned, so callers always get a non-null object.
     */
    public static GeneralSettings loadGeneralSettings() {
    	GeneralSettings settings = new GeneralSettings();
    	
    	try {
    		RecordStore file = RecordStore.openRecordStore("config", true);
    		try {
			RecordEnumeration records = file.enumerateRecords(null, null, false);
			
			if (records.hasNextElement()) {
				byte[] data = file.getRecord(records.nextRecordId());
				settings = GeneralSettings.fromBytes(data);
			}
			else {
				settings.setFontSize(FONT_SIZE_VALUES[0]);
				settings.setSubsection(SUBSECTION_VALUES[1]);
				settings.setImageQuality(IMAGE_QUALITY_VALUES[2]);
				settings.setStartTab(START_TAB_VALUES[0]);
			}
			
    		} finally {
			// Closed in finally so the store is released even when reading fails.
			file.closeRecordStore();
    		}
		} catch (Exception e) {
			Log.error("failed to get general settings", e);
		}
    	return settings;
    }
	
	/**
	 * Loads the theme named in the stored settings, then reloads, repaints and validates the
	 * current screen and reapplies the theme's resource path to the tab screen. An IOException
	 * stops the sequence at the step that threw it and is only printed.
	 */
	private static void reloadTheme() {
		try {
			AppCanvas.loadTheme(new ThemeLoader(getThemeUrl()));
			AppCanvas.getInstance().getCurrentScreen().reload();
			AppCanvas.getInstance().repaint();
			TabScreen.instance.applyTheme(AppCanvas.getTheme().resourcePath);
			AppCanvas.getInstance().getCurrentScreen().validate();
			AppCanvas.getInstance().getCurrentScreen().reload();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads, changes only the font size and saves, keeping the other fields. An unknown code
	 * returns before saving or reloading.
	 */
	public static void setFontSize(byte size) {
		GeneralSettings settings = loadGeneralSettings();
		
		if (size == FONT_LARGE) {
			settings.setFontSize(FONT_SIZE_VALUES[2]);
		}
		else if (size == FONT_MEDIUM) {
			settings.setFontSize(FONT_SIZE_VALUES[1]);
		}
		else if (size == FONT_SMALL) {
			settings.setFontSize(FONT_SIZE_VALUES[0]);
		}
		else {
			return;
		}
		
		saveGeneralSettings(settings);
		reloadTheme();
	}
	
	/**
	 * The store is opened with create set to true and closed first, because deleteRecordStore
	 * throws if the store is missing or still open. Afterwards loadGeneralSettings sees an empty
	 * store and returns defaults, and the theme reloads from those.
	 */
	public static void resetSettings() {
		try {
			RecordStore file = RecordStore.openRecordStore("config", true);
			file.closeRecordStore();
			RecordStore.deleteRecordStore("config");
		} catch (Exception e) {
			e.printStackTrace();
		}
		reloadTheme();
	}
	
	/**
	 * Returns the last index whose element equals value, or 0 when none does; a null value never
	 * matches. Looking up "mid" in IMAGE_QUALITY_VALUES gives 2.
	 */
	private static int indexOf(String[] array, String value) {
		int result = 0;
		for (int i = 0; i < array.length; ++i) {
			if (array[i].equals(value)) {
				result = i;
			}
		}
		return result;
	}    

	private static Vector toVector(String[] array) {
		Vector result = new Vector();
		for (int i = 0; i < array.length; ++i) {
			result.addElement(array[i]);
		}
		return result;
	}
    
    /**
     * Deleting and recreating keeps exactly one record, which is all loadGeneralSettings reads. If
     * writing fails after the delete, the next load sees an empty store and returns defaults.
     * Returns false if saving failed.
     */
    public static boolean saveGeneralSettings(GeneralSettings settings) {
    	try {
			RecordStore file = RecordStore.openRecordStore("config", true);
			file.closeRecordStore();
			RecordStore.deleteRecordStore("config");
			file = RecordStore.openRecordStore("config", true);
			try {
				file.addRecord(settings.toBytes(), 0, settings.toBytes().length);
			} finally {
				file.closeRecordStore();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }

	/**
	 * Falls back to the day theme file when no theme is stored.
	 */
	public static String getThemeUrl() {
		GeneralSettings settings = loadGeneralSettings();
		String url = settings.getTheme();
		
		if (url.equals("")) {
			url = "file://theme.properties";
		}
		
		return url;
	}

	/**
	 * Stores the file for the chosen theme and reloads it; an unknown code changes nothing.
	 */
	public static void setTheme(byte theme) {
		GeneralSettings settings = loadGeneralSettings();
		
		if (theme == THEME_DAY) {
			settings.setTheme("file://theme.properties");
		}
		else if (theme == THEME_NIGHT) {
			settings.setTheme("file://night.properties");
		}
		else {
			return;
		}
		
		saveGeneralSettings(settings);
		reloadTheme();
	}
	
	/**
	 * Adds the three built-in bookmarks only once. The defaultsAdded flag is saved with the
	 * settings, so later calls skip this until the store is reset.
	 */
	public static void addDefaultBookmarks() {
		GeneralSettings settings = loadGeneralSettings();
		
		if (!settings.isDefaultsAdded()) {
			gr.talretix.main.BookmarkManager.addBookmark(Messages.get("Config.sina"), "http://sina.cn", "/");
			gr.talretix.main.BookmarkManager.addBookmark(Messages.get("Config.baidu"), "http://www.baidu.com", "/");
			gr.talretix.main.BookmarkManager.addBookmark(Messages.get("Config.kong"), "http://kong.net", "/");
			settings.markDefaultsAdded(true);
			saveGeneralSettings(settings);
		}
	}
	
	public final void commandAction(Command command, Displayable displayable) {
		
	}
	
	/**
	 * The commands of the four setting items open their option popups; save, cancel and popup
	 * cancel are handled after them. Matching is by object identity against the commands made in
	 * buildScreen and buildOptionPopup.
	 */
	public final void commandAction(Command command, FormItem item) {
		Log.info("Command " + command.getLabel());
				
		if (command == fontSizeCommand) {
			buildOptionPopup(toVector(FONT_SIZE_LABELS), fontSizeItem);
		}
		
		if (command == subsectionCommand) {
			buildOptionPopup(toVector(SUBSECTION_LABELS), subsectionItem);
		}
		
		if (command == imageQualityCommand) {
			buildOptionPopup(toVector(IMAGE_QUALITY_LABELS), imageQualityItem);
		}
		
		if (command == startTabCommand) {
			buildOptionPopup(toVector(START_TAB_LABELS), startTabItem);
		}
		
		if (command == saveCommand) {
			// Starts from the stored record so theme and defaultsAdded keep their values. Only the
			// four screen settings are replaced, each by mapping its hint label back to a value.
			GeneralSettings settings = loadGeneralSettings();
			settings.setFontSize(FONT_SIZE_VALUES[indexOf(FONT_SIZE_LABELS, fontSizeItem.getHint())]);
			settings.setSubsection(SUBSECTION_VALUES[indexOf(SUBSECTION_LABELS, subsectionItem.getHint())]);
			settings.setImageQuality(IMAGE_QUALITY_VALUES[indexOf(IMAGE_QUALITY_LABELS, imageQualityItem.getHint())]);
			settings.setStartTab(START_TAB_VALUES[indexOf(START_TAB_LABELS, startTabItem.getHint())]);
			boolean saved = saveGeneralSettings(settings);
			// reloadTheme reads the store, so it picks up the new values only when the save
			// succeeded. The alert reports the outcome.
			reloadTheme();
			if (returnScreen != null) {
				returnScreen.validate();
				// Re-registers the saved screen's shortcut keys before showing it, then clears the
				// reference. The cast requires returnScreen to be a Dialog.
				PanelShortCut.registerKeys((Dialog)returnScreen);
				AppCanvas.getInstance().show(returnScreen);
				returnScreen = null;
			}
			
			AppCanvas.getInstance().show();
			display.showAlert(Messages.get(saved ? "Config.saveSuccess" : "Config.saveFailed"), (byte) 2, (byte) 2, null, this);
		}
		else if (command == cancelCommand) {
			if (returnScreen != null) {
    			PanelShortCut.registerKeys((Dialog)returnScreen);
    			AppCanvas.getInstance().show(returnScreen);
    			returnScreen = null;
    		}
    		AppCanvas.getInstance().show();
		}
		else if(command==cancelPopupCommand){
			display.navigate(AppCanvas.UP);
		}
	}
	
	public final void keyPressed(int keyCode, FormItem item) {}
	
	/**
	 * FIRE on a popup option copies its label into the matching setting item's hint and text,
	 * moves focus back to that item and closes the popup. Other keys are ignored.
	 */
	public final void keyReleased(int keyCode, FormItem item){
		InputComponent selectedItem=(InputComponent)item;
        AppCanvas appCanvas=AppCanvas.getInstance();
        int gameAction=appCanvas.getGameAction(keyCode);
        switch(gameAction){
            case AppCanvas.FIRE:{ 
				if (selectedItem.getName().equals("fontSize")) {
					fontSizeItem.setHint(selectedItem.getHint());
		    		fontSizeItem.setText(selectedItem.getText());
		    		fontSizeItem.setFocused(true);
					AppCanvas.getInstance().setFocus(fontSizeItem);
				}
				else if (selectedItem.getName().equals("subsection")) {
					subsectionItem.setHint(selectedItem.getHint());
		    		subsectionItem.setText(selectedItem.getText());
		    		subsectionItem.setFocused(true);
					AppCanvas.getInstance().setFocus(subsectionItem);
				}
				else if (selectedItem.getName().equals("imageQuality")) {
					imageQualityItem.setHint(selectedItem.getHint());
		    		imageQualityItem.setText(selectedItem.getText());
		    		imageQualityItem.setFocused(true);
					AppCanvas.getInstance().setFocus(imageQualityItem);
				}
				else if (selectedItem.getName().equals("startTab")) {
					startTabItem.setHint(selectedItem.getHint());
		    		startTabItem.setText(selectedItem.getText());
		    		startTabItem.setFocused(true);
					AppCanvas.getInstance().setFocus(startTabItem);
				}
				
				AppCanvas.getInstance().removeDialog(optionPopup);
				optionPopup = null;
                break;
            }
            default:
                break;
        }
	}
	
	/**
	 * Performs the same update as the FIRE branch of keyReleased, for selections reported as item
	 * changes.
	 */
	public final void onItemChanged(FormItem item) {
		InputComponent selectedItem = (InputComponent)item;
		if (selectedItem.getName().equals("fontSize")) {
			fontSizeItem.setHint(selectedItem.getHint());
			fontSizeItem.setText(selectedItem.getText());
			fontSizeItem.setFocused(true);
			AppCanvas.getInstance().setFocus(fontSizeItem);
		}
		else if (selectedItem.getName().equals("subsection")) {
			subsectionItem.setHint(selectedItem.getHint());
			subsectionItem.setText(selectedItem.getText());
			subsectionItem.setFocused(true);
			AppCanvas.getInstance().setFocus(subsectionItem);
		}
		else if (selectedItem.getName().equals("imageQuality")) {
			imageQualityItem.setHint(selectedItem.getHint());
			imageQualityItem.setText(selectedItem.getText());
			imageQualityItem.setFocused(true);
			AppCanvas.getInstance().setFocus(imageQualityItem);
		}
		else if (selectedItem.getName().equals("startTab")) {
			startTabItem.setHint(selectedItem.getHint());
			startTabItem.setText(selectedItem.getText());
			startTabItem.setFocused(true);
			AppCanvas.getInstance().setFocus(startTabItem);
		}
		
		AppCanvas.getInstance().removeDialog(optionPopup);
		optionPopup = null;
	}
	/**
	 * Full screen mode: no title and soft-key bars; AppCanvas.toggleFullScreen switches it.
	 */
	public boolean fullScreenMode;
}
