/*
 * Builds one ListDialog at a time for adding or editing a bookmark or folder, or for moving an
 * entry, and turns the chosen command into a BookmarkManager call. begin stores mode, path and
 * recordId and creates the dialog, so it must run before any input or folder entry is added to it.
 * commandAction later reads that stored state to pick the store call. close then returns to the
 * screen saved by begin, and the bookmark panel of path is rebuilt.
 */
package gr.talretix.main;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import unnamed.AppCanvas;
import unnamed.BookmarkEntry;
import unnamed.Dialog;
import unnamed.FormItem;
import unnamed.InputComponent;
import unnamed.ListDialog;
import unnamed.Messages;
import unnamed.PanelShortCut;
import unnamed.TextAreaScreen;
import unnamed.TextCommandListener;

/**
 * The bookmark editor: small dialogs with name (and URL) inputs and save/cancel that change the
 * bookmark stores through the static BookmarkManager methods.
 */
public final class Bookmark implements TextCommandListener {
	/**
	 * Mode codes checked in commandAction; MOVE dialogs have no save command, so their folder
	 * commands reach the last branch instead.
	 */
	private static final byte NEW_BOOKMARK = 1;
	private static final byte NEW_DIRECTORY = 2;
	private static final byte EDIT_BOOKMARK = 3;
	private static final byte EDIT_DIRECTORY = 4;
	private static final byte MOVE = 5;

	private Command saveCommand = new Command(Messages.get("Bookmark.save"), Command.OK, 1);
	private Command cancelCommand = new Command(Messages.get("Bookmark.cancel"), Command.BACK, 1);
	/**
	 * Attached to every input; firing it opens that input in a TextAreaScreen for editing.
	 */
	private Command editCommand = new Command("", Command.OK, 1);

	private ListDialog dialog = null;
	private Dialog returnScreen = null;
	private InputComponent nameInput = null;
	private InputComponent urlInput = null;
	private byte mode = 0;
	private String path;
	/**
	 * Id of the entry being edited or moved; 0 for new entries.
	 */
	private int recordId;

	public final void newBookmark(String path, String title, String url) {
		open(NEW_BOOKMARK, path, 0, Messages.get("Bookmark.addBookmark"), title, url);
	}

	public final void newDirectory(String path) {
		open(NEW_DIRECTORY, path, 0, Messages.get("Bookmark.addDir"), "", null);
	}

	public final void editBookmark(BookmarkEntry entry, String path) {
		open(EDIT_BOOKMARK, path, entry.getId(), Messages.get("Bookmark.edit"), entry.getName(), entry.getUrl());
	}

	public final void editDirectory(BookmarkEntry entry, String path) {
		open(EDIT_DIRECTORY, path, entry.getId(), Messages.get("Bookmark.edit"), entry.getName(), null);
	}

	/**
	 * Lists the folders the entry recordId of path can move to: the root and every registered
	 * folder, except path itself and, for a folder, the folder and what lies inside it.
	 */
	public final void moveToDir(int recordId, String path) {
		BookmarkEntry entry = BookmarkManager.getBookmark(recordId, path);
		// For a folder (kind 2) this is its own full path, e.g. path "/a/" and name "b" give
		// "/a/b/", which excludes "/a/b/" and every "/a/b/..." below it.
		String own = entry.getKind() == 2 ? path + entry.getName() + "/" : null;
		Vector dirs = BookmarkManager.loadDirectories();
		// Root is prepended so it is offered like any folder, except when the entry already lives
		// in "/".
		dirs.insertElementAt("/", 0);
		begin(MOVE, path, recordId, Messages.get("Bookmark.moveToDir"));
		for (int i = 0; i < dirs.size(); i++) {
			String dir = (String) dirs.elementAt(i);
			if (dir.equals(path) || (own != null && dir.startsWith(own))) {
				continue;
			}
			// The folder's command is labelled with its path.
			Command folder = new Command(dir, Command.OK, 1);
			dialog.addImageWithCommand(dialog.content.getChildCount() + 1, dir, folder, "/dir.png", 1);
		}
		show();
	}

	/**
	 * Adds a bookmark at once, with no dialog (the shortcut menu's "add bookmark").
	 */
	public final void save(String path, String title, String url) {
		BookmarkManager.addBookmark(title, url, path);
		BrowserTest.instance.repaintBookmarkPanel(path);
		AppCanvas.getInstance().showAlert(Messages.get("Bookmark.saved"), (byte) 2, (byte) 2, null, null);
	}

	/**
	 * The open editor dialog, null when none is open.
	 */
	public final Dialog getDialog() {
		return dialog;
	}

	/**
	 * Repaints the screen after the bookmark list changed.
	 */
	public static void refresh() {
		AppCanvas.getInstance().repaint();
	}

	private void begin(byte mode, String path, int recordId, String title) {
		this.mode = mode;
		this.path = path;
		this.recordId = recordId;
		dialog = new ListDialog();
		dialog.setTitle(title);
		dialog.setListener(this);
		dialog.setRightCommand(cancelCommand);
		// Taken before the dialog is shown, so close returns to the screen that opened the editor.
		returnScreen = AppCanvas.getInstance().getCurrentScreen();
	}

	/**
	 * A name input, and a URL input when url is not null.
	 */
	private void open(byte mode, String path, int recordId, String title, String name, String url) {
		begin(mode, path, recordId, title);
		dialog.addCommand(saveCommand);
		dialog.addText(Messages.get("Bookmark.name"));
		nameInput = createInput(name, TextField.ANY);
		// Cleared so a folder dialog never keeps a URL input from an earlier bookmark dialog; the
		// folder modes never read it.
		urlInput = null;
		if (url != null) {
			dialog.addText(Messages.get("Bookmark.url"));
			urlInput = createInput(url, TextField.URL);
		}
		show();
	}

	private InputComponent createInput(String text, int inputMode) {
		InputComponent input = new InputComponent((byte) 1);
		input.setText(text);
		input.setMinWidth(512);
		input.setInputMode(inputMode);
		// Keeps the input 8 pixels narrower than the canvas.
		input.setMaxWidth(AppCanvas.getInstance().getWidth() - 8);
		input.addCommand(editCommand);
		input.setListener(this);
		dialog.content.addChild(input);
		return input;
	}

	private void show() {
		AppCanvas.getInstance().show(dialog);
	}

	private void close() {
		// Dropping the dialog makes getDialog report that no editor is open.
		dialog = null;
		PanelShortCut.registerKeys(returnScreen);
		AppCanvas.getInstance().show(returnScreen);
		// Needed because show(returnScreen) does nothing when returnScreen is null, and the canvas
		// must come back after a TextAreaScreen.
		AppCanvas.getInstance().show();
	}

	public final void commandAction(Command c, FormItem item) {
		if (c == editCommand) {
			// The item is the input that carries editCommand, so the cast holds for inputs made by
			// createInput.
			AppCanvas.getInstance().showTextArea(new TextAreaScreen((InputComponent) item));
		} else if (c == cancelCommand) {
			close();
		} else if (c == saveCommand) {
			String name = nameInput.getText();
			if (mode == NEW_BOOKMARK) {
				BookmarkManager.addBookmark(name, urlInput.getText(), path);
			} else if (mode == NEW_DIRECTORY) {
				BookmarkManager.addDirectory(name, path);
			} else if (mode == EDIT_BOOKMARK) {
				BookmarkManager.updateBookmark(recordId, name, urlInput.getText(), path);
			} else if (mode == EDIT_DIRECTORY) {
				BookmarkManager.renameDirectory(recordId, name, path);
			}
			// Closing first makes the home page current again, so repaintBookmarkPanel can give
			// focus to the panel's first entry.
			close();
			BrowserTest.instance.repaintBookmarkPanel(path);
		} else if (mode == MOVE) {
			// The folder command's label is the destination path, e.g. "/" moves the entry to the
			// root.
			BookmarkManager.moveBookmark(recordId, path, c.getLabel());
			close();
			BrowserTest.instance.repaintBookmarkPanel(path);
		}
	}

	/**
	 * Dialog commands arrive through the FormItem overload, so this one has nothing to do.
	 */
	public final void commandAction(Command c, Displayable d) {
	}
}
