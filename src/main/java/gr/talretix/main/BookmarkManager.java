/*
 * Keeps a tree of bookmark folders in MIDP record stores and shows one folder as a list, with a
 * popup menu for editing it. Each folder path, such as "/" or "/news/", owns one record store
 * whose records are serialized BookmarkEntry objects of kind 1 (link) or 2 (folder). A separate
 * store, from the name "bookmark_dirs", lists the folder paths created below the root, each ending
 * in "/". The static methods read and rewrite these stores, and the move, rename and delete paths
 * keep the folder list and the per-folder stores in step. The instance builds the list in its
 * constructor, opens menus in showMenu and routes each chosen command in commandAction, acting on
 * the item that was focused when the menu opened.
 */
package gr.talretix.main;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import unnamed.AppCanvas;
import unnamed.BookmarkEntry;
import unnamed.FormItem;
import unnamed.ListDialog;
import unnamed.Md5Digest;
import unnamed.Messages;
import unnamed.PanelShortCut;
import unnamed.PopupMenu;
import unnamed.TextComponent;

/**
 * Selection handlers treat getIndex() of the focused item as a record ID and pass it to
 * getBookmark and the move and delete methods. The parent ".." item is added with 0, and the
 * handlers' getIndex() <= 0 check skips it.
 */
public final class BookmarkManager extends ListDialog {
	private Command backCommand = new Command(Messages.get("Bookmark.back"), Command.OK, 1);
	private Command editCommand = new Command(Messages.get("Bookmark.edit"), Command.OK, 1);
	private Command deleteCommand = new Command(Messages.get("Bookmark.delete"), Command.OK, 1);
	private Command deleteAllCommand = new Command(Messages.get("Bookmark.deleteAll"), Command.OK, 1);
	private Command moveUpCommand = new Command(Messages.get("Bookmark.moveUp"), Command.OK, 1);
	private Command moveDownCommand = new Command(Messages.get("Bookmark.moveDown"), Command.OK, 1);
	private Command addBookmarkCommand = new Command(Messages.get("Bookmark.addBookmark"), Command.OK, 1);
	private Command addDirCommand = new Command(Messages.get("Bookmark.addDir"), Command.OK, 1);
	private Command moveToHeadCommand = new Command(Messages.get("Bookmark.moveToHead"), Command.OK, 1);
	private Command moveToTailCommand = new Command(Messages.get("Bookmark.moveToTail"), Command.OK, 1);
	private Command moveToDirCommand = new Command(Messages.get("Bookmark.moveToDir"), Command.OK, 1);
	/**
	 * Static, so every instance compares against the same Command object in commandAction.
	 */
	public static Command menuCommand = new Command(Messages.get("Bookmark.menu"), Command.OK, 1);
	private Command closeCommand = new Command(Messages.get("Bookmark.close"), Command.OK, 1);
	/**
	 * Screen that was current when this manager was built; backCommand returns to it once and then
	 * clears it.
	 */
	private FormItem panel = null;
	/**
	 * Static, so showMenu and show use the canvas fetched by the most recent constructor.
	 */
	private static AppCanvas canvas = null;
	/**
	 * Turns a logical store name such as "bookmark_/news/" into the actual RecordStore name; every
	 * open and delete goes through it, so callers pass the unhashed name.
	 */
	private static Md5Digest storeNamer = new Md5Digest();
	private Bookmark editor;
	/**
	 * Static: building another manager changes the folder that the commands of every instance act
	 * on.
	 */
	private static String currentPath = "";
	/**
	 * Item focused when showMenu ran; the selection commands act on it, not on whatever holds
	 * focus when the command arrives.
	 */
	private FormItem currentList = null; 
	/**
	 * Recreated on each showMenu call; each command handler first closes the menu it came from.
	 */
	private PopupMenu mainMenu = null, bookmarkMenu = null;


	/**
	 * Sets the shared path to the root but loads no records, unlike the path constructor below.
	 */
	public BookmarkManager() {
		editor = new Bookmark();
		currentPath = "/";
		canvas = AppCanvas.getInstance();

		canvas.setFullScreenMode(true);
		// Saved so that backCommand can restore the screen this manager replaces.
		panel = canvas.getCurrent();
		this.setListener(BrowserTest.instance);
	}
	public BookmarkManager(String path) {
		path = path.trim();
		// Store names use the path with a trailing slash, so "/news" and "/news/" must reach the
		// same store.
		if (path.endsWith("/") ==false) { path = path+"/"; }//to be relative

		editor = new Bookmark();
		canvas = AppCanvas.getInstance();
		canvas.setFullScreenMode(true);
		panel = canvas.getCurrent();
		currentPath = path;

		// Drops the last folder name: "/a/b/" splits to "", "a", "b", "" (length 4), the loop
		// takes i=1 only and yields "/a/"; "/a/" (length 3) and "/" (length 2) both give "/".
		String parentPath = "/";
		String[] segs = split(path, "/");
		if (segs.length > 2) {
			for (int i=1; i < segs.length-2; i++) {
				parentPath = parentPath + segs[i] + "/";
			}
		}
		// Opening uses createIfNecessary true, so viewing a path with no store creates an empty
		// one.
		Vector bookmarks = loadBookmarks(path);
		if (path.equals("/") ==false) { //we have a parent		
			addImage(0, "..", "bmdir://"+parentPath, "/parentdir.png", 2);//a parent directory
		}

		// Only the root shows the empty placeholder; an empty subfolder shows just the ".." item.
		if (path.equals("/") && bookmarks.size() == 0) {//dummy entry
			addText(Messages.get("Bookmark.noBookmark"));
		}
		if (bookmarks.size() > 0) {
			for (int i=0; i < bookmarks.size(); i++) {
				BookmarkEntry entry = (BookmarkEntry) bookmarks.elementAt(i);

				addImage(entry.getId(), entry.getName(), entry.getUrl(), entry.getIcon(), entry.getKind());
			}
		}
		this.setListener(BrowserTest.instance);
	}
	/**
	 * Returns the folder's entries in RecordOrder order. If opening or reading fails, the error is
	 * printed and the entries read so far are returned, so callers get an empty or partial Vector
	 * and never an exception.
	 */
	private static Vector loadBookmarks(String path) {
		Vector bookmarks = new Vector();
		try {
			RecordStore bmRec = RecordStore.openRecordStore (storeNamer.hexDigest("bookmark_"+path) ,true);
			// moveDown and the move-up handler enumerate with the same comparator, so a position
			// counted there matches an index in this Vector.
			RecordEnumeration enumer = bmRec.enumerateRecords(null, new RecordOrder(), false);
			while (enumer.hasNextElement() ) {
				int recordId = enumer.nextRecordId();
				bookmarks.addElement(BookmarkEntry.deserialize(bmRec.getRecord(recordId)));
			}
			bmRec.closeRecordStore();
		}catch (Exception err) {
			System.out.println(err);
			err.printStackTrace();	
		}


		return bookmarks;
	}
	public final void show() {
		canvas.show(this);
	}
	/**
	 * Swaps the entry with its successor in RecordOrder order by exchanging the contents of the
	 * two records. With IDs 3, 5, 7, moveDown(5) finds position 1 and pairs it with 7. Record 7
	 * then holds the old entry 5, relabelled 7, and record 5 holds the old entry 7, relabelled 5.
	 */
	private static void moveDown(int recordId, String path) {
		if (path.endsWith("/") ==false) { path = path+"/"; }//to be relative
		try {
			String bookmarkPath = "bookmark_"+path;
			Vector bookmarks = loadBookmarks(path);//bookmarks ordered, by id
			RecordStore bmRec = RecordStore.openRecordStore(storeNamer.hexDigest(bookmarkPath), true);
			RecordEnumeration enumer = bmRec.enumerateRecords(null, new RecordOrder(), false);
			//identify the one we will swap with
			int index=0;
			while (enumer.hasNextElement() ) {
				int rId = enumer.nextRecordId();
				if (recordId == rId) {
					break;
				}
				index++;
			}
			// index equals the record count when recordId is not found, and size()-1 for the last
			// entry; both fail this test, so nothing is written.
			if (index >= 0 && index < bookmarks.size()-1) {//move it down
				BookmarkEntry next = (BookmarkEntry) (bookmarks.elementAt(index+1));
				int nextRecId = next.getId();
				BookmarkEntry bm = BookmarkEntry.deserialize(bmRec.getRecord(recordId));
				BookmarkEntry nextBm = BookmarkEntry.deserialize(bmRec.getRecord(nextRecId));
				// Each entry takes the ID of the slot it moves into, which keeps the stored ID
				// equal to its record ID.
				bm.setId(nextRecId);
				nextBm.setId(recordId);
				bmRec.setRecord(nextRecId, bm.serialize(), 0, bm.serialize().length);
				bmRec.setRecord(recordId, nextBm.serialize(), 0, nextBm.serialize().length);
			}
			bmRec.closeRecordStore();
		}catch (Exception err) {
			err.printStackTrace();	
		}
	}
	/**
	 * Rebuilds the folder's store with the chosen record first and the rest in their current
	 * order, then renumbers all of them from 1. For example, order 2, 4, 6 with recordId 6 becomes
	 * 6, 2, 4, saved as records 1, 2, 3. recordId is expected to be a record of this store.
	 */
	private static void moveToHead(int recordId, String path) {		
		if (path.endsWith("/") ==false) { path = path+"/"; }//to be relative		
		try {
			String bookmarkPath = "bookmark_"+path;
			Vector bookmarks = loadBookmarks(path);//bookmarks ordered, by id
			RecordStore bmRec = RecordStore.openRecordStore (storeNamer.hexDigest(bookmarkPath) ,true);
			//now we need to iterate and create a new ordering
			int[] order = new int[bookmarks.size()];
			int[] ids = new int[bookmarks.size()];
			for (int i=0; i < bookmarks.size(); i++) {
				ids[i] = ((BookmarkEntry) bookmarks.elementAt(i)).getId();
			}
			// The loop below fills slots 1 onward, skipping the chosen ID so it appears only once.
			order[0] = recordId; //this element goes first, final order will be saved WITHIN the record itself as well
			int index = 0;
			for (int i=0; i < ids.length; i++) {
				if (ids[i] == recordId) continue;
				index++;
				order[index] = ids[i];						
			}
			BookmarkEntry[] records = new BookmarkEntry[bookmarks.size()];
			for (int i=0; i < order.length; i++) {
				BookmarkEntry re = BookmarkEntry.deserialize(bmRec.getRecord(order[i]));
				// A newly created record store numbers records from 1, so IDs 1..n here match the
				// IDs addRecord assigns after the store is recreated.
				re.setId(i+1);
				records[i] = re;
			}
			// Every record is held in memory before the store is deleted, since deleting discards
			// them.
			bmRec.closeRecordStore();
			deleteStore(bookmarkPath);
			bmRec = RecordStore.openRecordStore (storeNamer.hexDigest(bookmarkPath) ,true);
			for (int i=0; i < order.length; i++) {
				bmRec.addRecord(records[i].serialize(), 0, records[i].serialize().length);
			}
			bmRec.closeRecordStore();
		}catch (Exception err) {
			err.printStackTrace();	
		}
	}
	/**
	 * Same rebuild as moveToHead, but the chosen record goes last: order 2, 4, 6 with recordId 2
	 * becomes 4, 6, 2, saved as records 1, 2, 3.
	 */
	private static void moveToTail(int recordId, String path) {		
		if (path.endsWith("/") ==false) { path = path+"/"; }//to be relative
		try {
			String bookmarkPath = "bookmark_"+path;
			Vector bookmarks = loadBookmarks(path);//bookmarks ordered, by id
			RecordStore bmRec = RecordStore.openRecordStore (storeNamer.hexDigest(bookmarkPath) ,true);
			//now we need to iterate and create a new ordering
			int[] order = new int[bookmarks.size()];
			int[] ids = new int[bookmarks.size()];
			for (int i=0; i < bookmarks.size(); i++) {
				ids[i] = ((BookmarkEntry) bookmarks.elementAt(i)).getId();
			}
			int index = 0;
			for (int i=0; i < ids.length; i++) {
				if (ids[i] == recordId) continue;
				order[index++] = ids[i];						
			}
			// After skipping the chosen ID, index points at the one free last slot.
			order[index] = recordId;//add the record in the end			
			BookmarkEntry[] records = new BookmarkEntry[bookmarks.size()];
			for (int i=0; i < order.length; i++) {
				BookmarkEntry re = BookmarkEntry.deserialize(bmRec.getRecord(order[i]));
				re.setId(i+1);
				records[i] = re;
			}
			bmRec.closeRecordStore();
			deleteStore(bookmarkPath);
			bmRec = RecordStore.openRecordStore (storeNamer.hexDigest(bookmarkPath) ,true);
			for (int i=0; i < order.length; i++) {
				bmRec.addRecord(records[i].serialize(), 0, records[i].serialize().length);
			}
			bmRec.closeRecordStore();
		}catch (Exception err) {
			err.printStackTrace();	
		}
	}
	/**
	 * Removes a single record and leaves the folder list alone, so it suits kind 1 entries;
	 * folders go through deleteDirectory.
	 */
	private static void deleteBookmark(int id, String path) {
		if (path.endsWith("/") ==false) { path = path+"/"; }//to be relative
		try {
			String bookmarkPath = "bookmark_"+path;
			RecordStore bmRec = RecordStore.openRecordStore (storeNamer.hexDigest(bookmarkPath) , true);
			bmRec.deleteRecord(id);
			bmRec.closeRecordStore();
		}catch (Exception err) {
			err.printStackTrace();	
		}
	}
	/**
	 * Moves an entry from oldPath to newPath by creating it again there and then deleting the
	 * original. Both paths are used as given, so they need their trailing slash. A folder brings
	 * every registered subfolder under it, each mapped to a path under newPath. If an entry of the
	 * same name and kind already exists in newPath, nothing changes.
	 */
	public static void moveBookmark(int recordId, String oldPath, String newPath) {
		//retrieve it
		try {
			RecordStore bmRec = RecordStore.openRecordStore(storeNamer.hexDigest("bookmark_"+oldPath), true);
			BookmarkEntry entry = BookmarkEntry.deserialize(bmRec.getRecord(recordId));
			bmRec.closeRecordStore();
			String name = entry.getName();
			String url = entry.getUrl();
			int qualifier = entry.getKind();
			if (containsEntry(name, qualifier, newPath)) return;//the add would be skipped: keep the original
			if (qualifier == 2) {//directory
				addDirectory(name, newPath);//creates the directory under the new path

				//now we need to extract any directories and copy them over to the new location
				String[] segs = split(oldPath, "/");
				// With oldPath "/a/", segs is "", "a", "" (length 3). Index 3 of a subfolder's
				// segments is the first level below the moved folder, so "/a/b/x/" maps to
				// newPath+"b/x/".
				int baseLevels = segs.length;
				//search for this possible directory and move it over
				String searchPath = oldPath+entry.getName()+"/";
				// The folder list is read once, before relocation registers new paths, so only the
				// existing subfolders are walked.
				Vector dirs = BookmarkManager.loadDirectories();
				for (int i=0; i < dirs.size(); i++) {
					String path = (String) dirs.elementAt(i);
					if (path.startsWith(searchPath)) {//move it over
						segs = split(path, "/");
						//rebuild path
						String newDir = newPath+name+"/";
						for (int j=baseLevels; j< segs.length-1 ; j++) {
							newDir += segs[j]+"/";						
						}
						relocateContents(path, newDir);
					}
				}
				// Deletion comes after all copying, because it removes the stores of the old
				// subfolders.
				deleteDirectory(recordId, name, oldPath);//deletes a bookmark and directories recursively
			} else if (qualifier == 1) {//just a bookmark	

				addBookmark(name, url, newPath);//recreate it
				// The old record is removed only after the copy has been added.
				deleteBookmark(recordId, oldPath);//delete the old instace
			}
		}catch (Exception err) {
			err.printStackTrace();	
		}

	}
	/**
	 * Skips the add when the folder already holds a kind 1 entry with this name.
	 */
	public static void addBookmark(String name, String url, String path) {
		if (path.endsWith("/") ==false) { path = path+"/"; }//to be relative
		if (containsEntry(name, 1, path)) return;
		try {
			String bookmarkPath = "bookmark_"+path;
			RecordStore bmRec = RecordStore.openRecordStore(storeNamer.hexDigest(bookmarkPath), true);	
			// The ID is read before adding and stored inside the entry, so it matches the record
			// ID that addRecord assigns next.
			int recordId = bmRec.getNextRecordID();
			BookmarkEntry entry = new BookmarkEntry(recordId, name, url, "/file.png", 1, path);

			bmRec.addRecord(entry.serialize(), 0, entry.serialize().length);	
			bmRec.closeRecordStore();	
		}catch (Exception err) {
			System.out.println(err);
			err.printStackTrace();
		}
	}
	/**
	 * Overwrites the record in place, keeping its ID and its position. The entry is rebuilt as
	 * kind 1 with the link icon, and no duplicate-name check is made.
	 */
	public static void updateBookmark(int recordId, String name, String url, String path)  {
		if (path.endsWith("/") ==false) { path = path+"/"; }//to be relative
		try {
			String bookmarkPath = "bookmark_"+path;			
			BookmarkEntry entry = new BookmarkEntry(recordId, name, url, "/file.png", 1, path);

			RecordStore bmRec = RecordStore.openRecordStore(storeNamer.hexDigest(bookmarkPath) , true);	
			bmRec.setRecord(recordId, entry.serialize(), 0, entry.serialize().length);
			bmRec.closeRecordStore();	
		}catch (Exception err) {
			err.printStackTrace();
		}
	}
	public static void addDirectory(String name, String path) {
		if (path.endsWith("/") ==false) { path = path+"/"; }//to be relative
		if (containsEntry(name, 2, path)) return;
		try {
			String bookmarkPath = "bookmark_"+path;
			String url = "bmdir://"+path+name;

			RecordStore bmRec = RecordStore.openRecordStore(storeNamer.hexDigest(bookmarkPath), true);	
			int recordId = bmRec.getNextRecordID();
			BookmarkEntry entry = new BookmarkEntry(recordId, name, url, "/dir.png", 2, path);

			bmRec.addRecord(entry.serialize(), 0, entry.serialize().length);	
			bmRec.closeRecordStore();	

			// This registration is what loadDirectories, deleteDirectory and deleteAllBookmarks
			// later rely on to find the folder's store.
			String newPath = path+name+"/";//register the new directory path
			bmRec = RecordStore.openRecordStore(storeNamer.hexDigest("bookmark_dirs"), true);
			bmRec.addRecord(newPath.getBytes("utf-8"), 0, newPath.getBytes("utf-8").length);
			bmRec.closeRecordStore();

		}catch (Exception err) {
			err.printStackTrace();
		}

	}
	/**
	 * Renames the folder record in place, so it keeps its ID and position. The contents of the old
	 * path and its subfolders are then copied under the new path. Finally the old contents are
	 * deleted and the folder list is rewritten so the old path is replaced by the new one.
	 */
	public static void renameDirectory(int dirId, String newName, String path) {
		// path is checked here before the trailing slash is added below.
		if (containsEntry(newName, 2, path)) return;//forbidden

		BookmarkEntry entry = getBookmark(dirId, path);//the old entity
		//rename
		String dirPath = path;
		if (dirPath.endsWith("/") ==false) { dirPath = dirPath+"/"; }//to be relative
		try {
			String bookmarkPath = "bookmark_"+dirPath;
			String url = "bmdir://"+dirPath+newName;
			RecordStore bmRec = RecordStore.openRecordStore(storeNamer.hexDigest(bookmarkPath), true);
			BookmarkEntry renamed = BookmarkEntry.deserialize(bmRec.getRecord(dirId));
			renamed.setName(newName);
			renamed.setUrl(url);
			bmRec.setRecord(dirId, renamed.serialize(), 0, renamed.serialize().length);
			bmRec.closeRecordStore();
		}catch (Exception err) {
			err.printStackTrace();
		}
		String oldName = entry.getName();
		//now all the directories must be relocated

		//now we need to extract any directories and copy them over to the new location
		String[] segs = split(path, "/");
		int baseLevels = segs.length;
		//search for this possible directory and move it over
		String searchPath = path+oldName+"/";
		// For example, renaming "b" to "c" in "/a/" gives searchPath "/a/b/" and newPath "/a/c/".
		String newPath = path+newName+"/";
		// Subfolders map the same way as in moveBookmark: "/a/b/x/" becomes "/a/c/x/".
		Vector dirs = BookmarkManager.loadDirectories();
		for (int i=0; i < dirs.size(); i++) {
			String currentDir = (String) dirs.elementAt(i);
			segs = split(currentDir, "/");
			if (currentDir.startsWith(searchPath)) {//move it over
				//rebuild path
				String newDir = newPath;
				for (int j=baseLevels; j< segs.length-1 ; j++) {
					newDir += segs[j]+"/";						
				}
				relocateContents(currentDir, newDir);
			}
		}
		dirs = BookmarkManager.loadDirectories();
		for (int i=0; i < dirs.size(); i++) {
			dirs.elementAt(i);
		}
		// The old folder's entries are removed one by one; subfolders go through deleteDirectory,
		// which also drops their stores and their registered paths.
		Vector bms = BookmarkManager.loadBookmarks(searchPath);//entries in the directory
		for (int i=0; i < bms.size(); i++) {
			BookmarkEntry dirEntry = (BookmarkEntry) bms.elementAt(i);
			if (dirEntry.getKind()==1) {//it is a normal, file bookmark
				deleteBookmark(dirEntry.getId(), searchPath);//delete only this one instance
			} else if (dirEntry.getKind()==2) {//recursively delete directory
				deleteDirectory(dirEntry.getId(), dirEntry.getName(), searchPath);
			}				
		}
		//re-create these paths
		try {
			// The renamed record was edited in place rather than added through addDirectory, so
			// newPath is not yet registered; this rewrite drops the exact old path and adds the
			// new one.
			Vector allDirs = loadDirectories();
			//remove old path
			Vector newDirs = new Vector();
			for (int i=0; i < allDirs.size(); i++) {
				String aPath = (String) allDirs.elementAt(i);
				if (aPath.equals(searchPath)) {
					continue;		
				}
				newDirs.addElement(aPath);
			}
			newDirs.addElement(newPath);//add our new directory
			deleteStore("bookmark_dirs");
			RecordStore bmRec = RecordStore.openRecordStore(storeNamer.hexDigest("bookmark_dirs"), true);
			for (int i=0; i < newDirs.size(); i++) {
				String aPath = (String) newDirs.elementAt(i);
				bmRec.addRecord(aPath.getBytes("utf-8"), 0, aPath.getBytes("utf-8").length);
			}
			bmRec.closeRecordStore();
		}catch (Exception err) {
			err.printStackTrace();	
		}
	}
	//Copies all bookmarks and directories of oldPath to newPath
	private static void relocateContents(String oldPath, String newPath) {
		// Entries go through addBookmark and addDirectory, so they get fresh record IDs in the
		// order read, names already present in newPath are skipped, and each copied folder is
		// registered. Only this level is copied; callers walk the subfolders.
		Vector entries = loadBookmarks(oldPath);
		for (int i=0; i < entries.size(); i++) {
			BookmarkEntry entry = (BookmarkEntry) entries.elementAt(i);
			entry.setPath(newPath);
			if (entry.getKind() == 1) {//bookmark
				addBookmark(entry.getName(), entry.getUrl(), newPath);
			}
			else if (entry.getKind() == 2) {
				addDirectory(entry.getName(), newPath);
			}
		}
	}
	/**
	 * Deletes the folder's record, then deletes the store of every registered path under it and
	 * rewrites the folder list without them.
	 */
	private static void deleteDirectory(int id, String name, String path) { 
		if (path.endsWith("/") ==false) { path = path+"/"; }//to be relative
		try {
			String bookmarkPath = "bookmark_"+path;
			RecordStore bmRec = RecordStore.openRecordStore(storeNamer.hexDigest(bookmarkPath), true);
			bmRec.deleteRecord(id);
			bmRec.closeRecordStore();
			//name = path segment	

			Vector dirs = loadDirectories();
			// The trailing slash keeps "/a/bc/" from matching when deleting "/a/b/".
			String pathToDelete = path+name+"/";
			Vector newDirs = new Vector();
			for (int i=0; i < dirs.size(); i++) {
				String aPath = (String) dirs.elementAt(i);
				if (aPath.startsWith(pathToDelete)) {
					deleteStore("bookmark_"+aPath);
					continue;		
				}
				newDirs.addElement(aPath);
			}
			
			// The list store is dropped and refilled because its records are matched by content,
			// not by ID.
			deleteStore("bookmark_dirs");
			bmRec = RecordStore.openRecordStore(storeNamer.hexDigest("bookmark_dirs"), true);
			for (int i=0; i < newDirs.size(); i++) {
				String aPath = (String) newDirs.elementAt(i);
				bmRec.addRecord(aPath.getBytes("utf-8"), 0, aPath.getBytes("utf-8").length);
			}
			bmRec.closeRecordStore();
		}catch (Exception err) {
			err.printStackTrace();	
		}
	}
	/**
	 * Covers the stores of every registered folder plus the root store and the folder list itself;
	 * the root is never registered, so it is deleted separately.
	 */
	private static void deleteAllBookmarks() {
		try {
			Vector dirs = BookmarkManager.loadDirectories();	

			for (int i=0; i < dirs.size(); i++) {
				String path = (String) dirs.elementAt(i);
				deleteStore("bookmark_"+path);	
			}
			deleteStore("bookmark_/");
			deleteStore("bookmark_dirs");
		}catch (Exception err) {
			System.out.println(err);
			err.printStackTrace();
		}
	}
	/**
	 * path is used as given, so it needs its trailing slash; returns null when the store or record
	 * cannot be read.
	 */
	public static BookmarkEntry getBookmark(int entityId, String path) {
		BookmarkEntry entry = null;
		try {
			String bookmarkPath = "bookmark_"+path;

			RecordStore bmRec = RecordStore.openRecordStore(storeNamer.hexDigest(bookmarkPath), true);
			entry = BookmarkEntry.deserialize(bmRec.getRecord(entityId));
			bmRec.closeRecordStore();
		}catch (Exception err) {
			err.printStackTrace();
		}
		return entry;
	}
	//utility method
	public static Vector loadDirectories() {
		// No comparator is given, so the paths come in the record store's enumeration order;
		// callers only filter them.
		Vector dirs = new Vector();
		try {	
			RecordStore bmRec = RecordStore.openRecordStore(storeNamer.hexDigest("bookmark_dirs"), true);
			RecordEnumeration enumer = bmRec.enumerateRecords(null, null, false);
			while (enumer.hasNextElement()) {
				int recordId = enumer.nextRecordId();
				dirs.addElement(new String(bmRec.getRecord(recordId), "utf-8"));
			}
			bmRec.closeRecordStore();
		}catch (Exception err) {
			err.printStackTrace();
		}
		return dirs;
	}
	/**
	 * Matches on both name and kind, so a link and a folder may share a name. Checking a path with
	 * no store creates an empty one.
	 */
	public static boolean containsEntry(String name, int type, String path) {
		boolean contained = false;
		Vector entries = loadBookmarks(path);
		for (int i=0; i < entries.size(); i++) {
			BookmarkEntry e = (BookmarkEntry) entries.elementAt(i);
			if (e.getName().equals(name) && e.getKind() == type) {
				contained = true;
				break;
			}
		}
		return contained;
	}
	/**
	 * Opening with createIfNecessary first means the delete finds a store even when none existed,
	 * and it is closed first because MIDP refuses to delete an open record store. path is the
	 * unhashed name.
	 */
	private static void deleteStore(String path) {
		try {
			RecordStore bmRec = RecordStore.openRecordStore(storeNamer.hexDigest(path), true);
			bmRec.closeRecordStore();
			RecordStore.deleteRecordStore(storeNamer.hexDigest(path));
		}catch (Exception err) {
			err.printStackTrace();	
		}
	}

	/**
	 * Splits on every occurrence of separator and keeps empty pieces, returning separator count
	 * plus one strings. For example, "/a/b/" has 3 slashes and gives "", "a", "b", "": last starts
	 * at -1, so the first piece begins at 0. Returns null for null input.
	 */
	private static String[] split(String original, String separator) {
		if (original == null) { return null; }

		int index = original.length();
		int lengthSep = separator.length();
		int count = 0; for (int i = original.indexOf(separator, 0); i >= 0;i = original.indexOf(separator, i+lengthSep)) { count++; } // Find the total number of blocks returned by split

		String[] strings = new String[count+1];
		int k = 0;
		int last = -lengthSep;
		for (int i = original.indexOf(separator, 0); i >= 0;i = original.indexOf(separator, i+lengthSep)) {
			strings[k] = original.substring(last+lengthSep, i); // Parse the string
			k++;
			last = i;
		}
		strings[k] = original.substring(last+lengthSep, index); // Parse'd
		return strings;
	}
	
	
    /**
     * Builds fresh menus on every call: the main menu holds the item commands and a submenu holds
     * the folder-wide ones. It then records the focused item and opens the popup.
     */
    public final void showMenu() { 
        mainMenu = new PopupMenu(null); 
        bookmarkMenu = new PopupMenu(mainMenu);
        mainMenu.addSubMenu(Messages.get("Bookmark.manage"), bookmarkMenu);
        mainMenu.addItem(Messages.get("Bookmark.edit"), editCommand, this);
        mainMenu.addItem(Messages.get("Bookmark.delete"), deleteCommand, this);
        mainMenu.addItem(Messages.get("Bookmark.moveUp"), moveUpCommand, this);
        mainMenu.addItem(Messages.get("Bookmark.moveDown"), moveDownCommand, this);

        bookmarkMenu.addItem(Messages.get("Bookmark.addBookmark"), addBookmarkCommand, this);
        bookmarkMenu.addItem(Messages.get("Bookmark.addDir"), addDirCommand, this);       
        bookmarkMenu.addItem(Messages.get("Bookmark.moveToHead"), moveToHeadCommand, this);
        bookmarkMenu.addItem(Messages.get("Bookmark.moveToTail"), moveToTailCommand, this);
        bookmarkMenu.addItem(Messages.get("Bookmark.moveToDir"), moveToDirCommand, this);
        bookmarkMenu.addItem(Messages.get("Bookmark.deleteAll"), deleteAllCommand, this);

        canvas.closeMenu();
        
        // Captured before the popup takes focus, so later commands still know which entry was
        // selected.
        currentList = canvas.getFocused();
       
        AppCanvas.getInstance().repaint();
        
        mainMenu.rebuildItems(); 
        canvas.showPopup(mainMenu, 2);
        // Focus is handed back to the list item after the popup is shown.
        if (currentList!=null) {
        	currentList.setFocus(true);
        }
        // Delivers a release of the canvas's DOWN key code straight to the canvas.
        AppCanvas.getInstance().keyReleased(AppCanvas.getInstance().getKeyCode(AppCanvas.DOWN));
    } 
    /**
     * Dispatches on Command identity. Selection commands close their menu, work on the record ID
     * of currentList, then ask BrowserTest to repaint currentPath and call Bookmark.refresh.
     */
    public final void commandAction(Command comm, FormItem item) {
    	if (comm == menuCommand) {
            showMenu();
        }
        else if (comm == closeCommand) {            
            mainMenu.commandAction(mainMenu.closeCommand, mainMenu);
        } else if (comm == backCommand) {
        	// Clearing panel makes a second back do nothing.
        	if (panel != null) {
        		canvas.show(panel);
        		panel = null;
        	}
        } else if (comm == addBookmarkCommand) {
				bookmarkMenu.commandAction(bookmarkMenu.closeCommand, bookmarkMenu);
				editor.newBookmark(currentPath, "", "");
				if (editor.getDialog() != null) {
					PanelShortCut.registerKeys(editor.getDialog());  
				}
			}
			else if (comm == addDirCommand) {
				bookmarkMenu.commandAction(bookmarkMenu.closeCommand, bookmarkMenu);
				editor.newDirectory(currentPath);
				if (editor.getDialog() != null) {
					PanelShortCut.registerKeys(editor.getDialog());  
				}
			}
			else if (comm == moveUpCommand) {
				mainMenu.commandAction(mainMenu.closeCommand, mainMenu);
				if (currentList instanceof TextComponent) {
					TextComponent current = (TextComponent) currentList ;
					if ( current.getIndex() <= 0) return;
					
					// Get current node
					int index = current.getIndex();
					String path = currentPath;
					if (path.endsWith("/") ==false) { path = path+"/"; }//to be relative
					try {
						String bookmarkPath = "bookmark_"+path;
						Vector bookmarks = loadBookmarks(path);//bookmarks ordered, by id
						RecordStore bmRec = RecordStore.openRecordStore(storeNamer.hexDigest(bookmarkPath), true);
						RecordEnumeration enumer = bmRec.enumerateRecords(null, new RecordOrder(), false);
						//identify the one we will swap with
						int position=0;
						while (enumer.hasNextElement() ) {
							int rId = enumer.nextRecordId();
							if (index == rId) {
								break;
							}
							position++;
						}
						// position is 0 for the first entry and equals the record count when index
						// is not found; both skip the swap. With IDs 3, 5, 7 and index 7, position
						// 2 pairs it with 5 and the two records exchange contents.
						if (position > 0 && position <= bookmarks.size()-1) {//move it up
							BookmarkEntry previous = (BookmarkEntry) (bookmarks.elementAt(position-1));
							int prevRecId = previous.getId();
							BookmarkEntry bm = BookmarkEntry.deserialize(bmRec.getRecord(index));
							BookmarkEntry prevBm = BookmarkEntry.deserialize(bmRec.getRecord(prevRecId));
							bm.setId(prevRecId);
							prevBm.setId(index);
							bmRec.setRecord(prevRecId, bm.serialize(), 0, bm.serialize().length);
							bmRec.setRecord(index, prevBm.serialize(), 0, prevBm.serialize().length);
						}
						bmRec.closeRecordStore();
					}catch (Exception err) {
						err.printStackTrace();	
					}
				}
				BrowserTest.instance.repaintBookmarkPanel(currentPath);
				Bookmark.refresh();
			} else if (comm == moveDownCommand) {
				mainMenu.commandAction(mainMenu.closeCommand, mainMenu);
				if (currentList instanceof TextComponent) {
					TextComponent current = (TextComponent) currentList ;
					if ( current.getIndex() <= 0) return;
					
					// Get current node
					int index = current.getIndex();
					moveDown(index, currentPath);
				}
				BrowserTest.instance.repaintBookmarkPanel(currentPath);
				Bookmark.refresh();
		} else if (comm == deleteCommand) {
			
			mainMenu.commandAction(mainMenu.closeCommand, mainMenu);
			if (currentList instanceof TextComponent) {
				TextComponent current = (TextComponent) currentList ;
				if ( current.getIndex() <= 0) return;
				
				// Get current node
				int index = current.getIndex();
				//delete bookmark
				BookmarkEntry entry = BookmarkManager.getBookmark(index, currentPath);
				String name = entry.getName();
				int qualifier = entry.getKind();
				// Folders need deleteDirectory so their subfolder stores and registered paths go
				// too.
				if (qualifier == 2) {//directory
					deleteDirectory(index, name, currentPath);
				} else if (qualifier == 1) {//just a bookmark
					deleteBookmark(index, currentPath);
				}
			}
			BrowserTest.instance.repaintBookmarkPanel(currentPath);
			Bookmark.refresh();
    	} else if (comm == moveToHeadCommand) {
			bookmarkMenu.commandAction(bookmarkMenu.closeCommand, bookmarkMenu);
			if (currentList instanceof TextComponent) {
				TextComponent current = (TextComponent) currentList ;
				if ( current.getIndex() <= 0) return;
				
				// Get current node
				int index = current.getIndex();
				moveToHead(index, currentPath);
			}
			BrowserTest.instance.repaintBookmarkPanel(currentPath);
			Bookmark.refresh();
    	} else if (comm == moveToTailCommand) {
			bookmarkMenu.commandAction(bookmarkMenu.closeCommand, bookmarkMenu);
			if (currentList instanceof TextComponent) {
				TextComponent current = (TextComponent) currentList ;
				if ( current.getIndex() <= 0) return;
				
				// Get current node
				int index = current.getIndex();
				moveToTail(index, currentPath);
			}
			BrowserTest.instance.repaintBookmarkPanel(currentPath);
			Bookmark.refresh();
    	} else if (comm == moveToDirCommand) {
			bookmarkMenu.commandAction(bookmarkMenu.closeCommand, bookmarkMenu);
			if (currentList instanceof TextComponent) {
				TextComponent current = (TextComponent) currentList ;
				if ( current.getIndex() <= 0) return;
				
				// Get current node
				int index = current.getIndex();
				// For a list item the work passes to the editor, and no repaint is done here.
				editor.moveToDir(index, currentPath);
			} else {
				BrowserTest.instance.repaintBookmarkPanel(currentPath);
				Bookmark.refresh();
			}
		} else if (comm == deleteAllCommand) {
			bookmarkMenu.commandAction(bookmarkMenu.closeCommand, bookmarkMenu);
			deleteAllBookmarks();
			// The root is repainted because the current folder's store no longer exists.
			BrowserTest.instance.repaintBookmarkPanel("/");
			Bookmark.refresh();
    	} else if (comm == editCommand) {						
			
			mainMenu.commandAction(mainMenu.closeCommand, mainMenu);
			if (currentList instanceof TextComponent) {
				TextComponent current = (TextComponent) currentList ;
				if ( current.getIndex() <= 0) return;
				// Tags 1 and 2 are the same codes as the entry kinds, choosing the link or the
				// folder editor.
				if ( current.getTag() == 1) {
					BookmarkEntry entry = BookmarkManager.getBookmark(current.getIndex(), currentPath);
					editor.editBookmark(entry, currentPath);
				} else if (current.getTag() == 2) {
					BookmarkEntry entry = BookmarkManager.getBookmark(current.getIndex(), currentPath);
					editor.editDirectory(entry, currentPath);
				}
				if (editor.getDialog() != null) {
					PanelShortCut.registerKeys(editor.getDialog());
				}
			}
		} else { 
			//Must be a bookmark link
			commandHandler.commandAction(comm, item);			
    	}
	}  
	/**
	 * Commands arriving with a Displayable are ignored; all handling goes through the FormItem
	 * variant.
	 */
	public final void commandAction(Command c, Displayable d) {}
}
