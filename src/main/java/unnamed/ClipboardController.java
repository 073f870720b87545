/*
 * Lets the user copy the selected text or link of the current form item into a persistent
 * "clipboard" record store, browse the stored clips, paste one into a text area, or delete them
 * all. Each show method builds a new List, registers this object as its command listener and
 * displays it. commandAction then tells the lists apart by comparing the displayable with the
 * stored list fields. The screen current at construction is kept in previousScreen and is restored
 * on cancel. Each clip is one record of UTF-8 bytes.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * A controller class for control operations with the clipboard.
 */
public final class ClipboardController implements TextCommandListener {
  private ActionCommand deleteAllCommand =
      new ActionCommand(Messages.get("Clipboard.deleteAll"), Command.OK, 1);

  private ActionCommand confirmCommand =
      new ActionCommand(Messages.get("Clipboard.confirm"), Command.OK, 1);

  private ActionCommand cancelCommand =
      new ActionCommand(Messages.get("Clipboard.cancel"), Command.CANCEL, 1);

  private AppCanvas display = null;
  public FormItem previousScreen = null;
  private List clipboardList = null;
  private List historyList = null;

  public FormItem currentItem = null;
  private TextAreaScreen targetInput = null;

  /**
   * Captures whatever is on screen now, so that a later cancel can return to it.
   */
  public ClipboardController() {
    this.display = AppCanvas.getInstance();
    previousScreen = display.getCurrent();
  }

  public final void showClipboardList() {
    String[] menu = new String[] {Messages.get("Clipboard.selectedText"),
                                  Messages.get("Clipboard.selectedLink")};
    clipboardList = new List("", List.IMPLICIT, menu, null);
    clipboardList.addCommand(confirmCommand);
    clipboardList.addCommand(cancelCommand);
    clipboardList.setCommandListener(this);
    display.showList(clipboardList);
  }

  /**
   * Opens the store, creating it if absent, and appends one record. Exceptions are printed here
   * and not passed on, so the caller goes on to show its alert either way.
   */
  private static void saveRecord(String copy) {
    try {
      RecordStore recordStor = RecordStore.openRecordStore("clipboard", true);
      byte[] rec = copy.getBytes("utf-8");
      recordStor.addRecord(rec, 0, rec.length);
      recordStor.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Load all records from the record store.
   *
   * @return Array of the loaded items
   */
  private static String[] loadRecords() {
    // Stays null if opening the store fails before the array is made. Otherwise the array is sized
    // from getNumRecords and filled in enumeration order, which is unspecified when no comparator
    // is given.
    String[] records = null;
    try {
      RecordStore recordStor = RecordStore.openRecordStore("clipboard", true);
      records = new String[recordStor.getNumRecords()];
      RecordEnumeration re = recordStor.enumerateRecords(null, null, false);
      int i = 0;
      while (re.hasNextElement()) {
        int id = re.nextRecordId();
        byte[] data = recordStor.getRecord(id);
        records[i] = new String(data, "utf-8");
        i++;
      }
      recordStor.closeRecordStore();
    } catch (Exception e) {
      System.out.println(e);
      e.printStackTrace();
    }
    return records;
  }

  /**
   * Shows the list with the clips history.
   */
  public final void showHistoryList() {
    String[] copies = loadRecords();
    historyList = new List("", List.IMPLICIT, copies, null);
    historyList.addCommand(deleteAllCommand);
    historyList.addCommand(cancelCommand);
    historyList.setCommandListener(this);
    display.showList(historyList);
  }

  /**
   * Setting targetInput is what makes confirm or select on historyList paste a clip.
   * showHistoryList does not reset it, so it stays set after a paste list has been shown.
   */
  public final void showPasteList(TextAreaScreen screen) {
    this.targetInput = screen;
    String[] copies = loadRecords();
    historyList = new List("", List.IMPLICIT, copies, null);
    historyList.addCommand(confirmCommand);
    historyList.addCommand(deleteAllCommand);
    historyList.addCommand(cancelCommand);
    historyList.setCommandListener(this);
    display.showList(historyList);
  }

  public final void commandAction(Command c, FormItem item) {
    Log.debug("Command " + c.getLabel());
  }

  public final void commandAction(Command cmd, Displayable d) {
    if (d.equals(clipboardList)) {
      if (cmd == confirmCommand || cmd == List.SELECT_COMMAND) {
        if (currentItem != null && currentItem instanceof TextComponent) {
          int selected = clipboardList.getSelectedIndex();
          // Index 0 is selected text and index 1 is selected link, matching the menu order built
          // in showClipboardList.
          if (selected == 0) {
            saveRecord(((TextComponent) currentItem).getText());
            AppCanvas.getInstance().clearOverlay();
            display.setFullScreenMode(true);
            display.showAlert(Messages.get("Clipboard.copySuccess"),
                              (byte) 2
                              , (byte) 2, null, this);
          } else if (selected == 1) {
            // An empty link string counts as no link and leads to the copy-failed alert.
            if (!currentItem.getLink().equals("")) {
              saveRecord(currentItem.getLink());
              AppCanvas.getInstance().clearOverlay();
              display.setFullScreenMode(true);
              display.showAlert(Messages.get("Clipboard.copySuccess"),
              (byte) 2, (byte) 2, null, this);
            } else {
             AppCanvas.getInstance().clearOverlay();
             display.setFullScreenMode(true);
             display.showAlert(Messages.get("Clipboard.copyFailed"),
                (byte) 2, (byte) 2, null, this);
            }
          }
        } else {
         AppCanvas.getInstance().clearOverlay();
         display.setFullScreenMode(true);
         display.showAlert(Messages.get("Clipboard.copyFailed"),
             (byte) 2, (byte) 2, null, this);
        }
        // Full-screen mode is set again after every branch, including the one where no item is
        // selected.
        display.setFullScreenMode(true);
      }
    } else if (d.equals(historyList)) {
      if (targetInput != null && (cmd == confirmCommand || cmd == List.SELECT_COMMAND)) {
        // An empty list has no selection: the text box comes back unchanged.
        if (historyList.getSelectedIndex() >= 0) {
          targetInput.setString(historyList.getString(historyList.getSelectedIndex()));
        }
        display.showTextArea(targetInput);
      } else if (cmd == deleteAllCommand) {
        try {
          // The store is opened with create set to true and then closed before it is deleted. This
          // makes sure it exists and is closed, since deleteRecordStore fails on a store that is
          // missing or still open.
          RecordStore recordStor = RecordStore.openRecordStore("clipboard", true);
          recordStor.closeRecordStore();
          RecordStore.deleteRecordStore("clipboard");
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Rebuilds the now empty history list. The return skips the cancel handling below.
        showHistoryList();
        return;
      }
    }

    // Reached for cancel from either list. previousScreen is cleared after use, so a repeated
    // cancel does nothing.
    if (cmd == cancelCommand) {
      if (previousScreen != null) {
        display.setFullScreenMode(true);
        display.show(previousScreen);
        AppCanvas.getInstance().clearOverlay();
        previousScreen = null;
      }
    }
  }
}
