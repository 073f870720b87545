package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

/**
* Multi-tap text input for an InputComponent.
*/
public final class MultiTapTextInput implements TextCommandListener {

    /* Stores the characters corresponding to keys 0 through 9 */
    private static String[] keyChars = {
        "0",
        ".-_@/?:#=&1,",
        "abcABC2",
        "defDEF3",
        "ghiGHI4",
        "jklJKL5",
        "mnoMNO6",
        "pqrsPQRS7",
        "tuvTUV8",
        "wxyzWXYZ9"
    };

    /** Caret of editing text */
    public Caret caret = null;
    /** Whether in editing mode */
    public boolean editing = false;

    /** The index of char corresponding to key in keyChars */
    private int charIndex = 0;
    /** The pending (not yet committed) character */
    public char pendingChar = '\0';

    /** A timer for repeating and character committing tasks */
    private Timer timer = null;
    /** The component being edited */
    private InputComponent textBox = null;
    /** Font of the component being edited */
    private Font font = null;
    /** Text string held temporarily during text input */
    private String pendingText = null;
    /** Last key pressed */
    private int lastKey = -1;

    /** Left command while editing */
    public ActionCommand menuCommand;
    /** Right command while editing */
    public ActionCommand deleteCommand;

    /** Threshold, defaults to 120 */
    public int threshold = 120;
    /** Horizontal scroll offset of the text */
    public int scrollOffset = 0;

    /** Popup menu shown by showJumpMenu */
    private PopupMenu jumpMenu;
    /** "turn to" command in jumpMenu */
    private ActionCommand turnToCommand;
    /** "return" command in jumpMenu */
    private ActionCommand returnCommand;

    /**
    * Constructor.
    * @param component the component being edited
    */
    public MultiTapTextInput(InputComponent component) {
        super();

        textBox = component;
        // Caret x positions are measured with this font.
        font = component.getFont();
        caret = new Caret(0, 0);
        caret.setIndex(0);
    }

    /**
    * Handles a key press
    *
    * @param keyCode indicate which key pressed now
    */
    public final void handleKey(int keyCode) {

        int index = -1;

        // handle numeric keys
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            switch (keyCode) {
                case Canvas.KEY_NUM0: index = 0; break;
                case Canvas.KEY_NUM1: index = 1; break;
                case Canvas.KEY_NUM2: index = 2; break;
                case Canvas.KEY_NUM3: index = 3; break;
                case Canvas.KEY_NUM4: index = 4; break;
                case Canvas.KEY_NUM5: index = 5; break;
                case Canvas.KEY_NUM6: index = 6; break;
                case Canvas.KEY_NUM7: index = 7; break;
                case Canvas.KEY_NUM8: index = 8; break;
                case Canvas.KEY_NUM9: index = 9; break;
                default: Log.warn("keycode is not number");
            }

            // if key pressed was in the key array limits
            if (index >= 0 && index < keyChars.length) {

                // if in editing mode
                if (editing) {

                    // A value of '\0' means no character is pending, so the next key press starts
                    // a new sequence.
                    if (pendingChar != '\0') {
                        // same key, different character
                        if (lastKey == index) {
                            // Repeated presses of the same key cycle through its row. For key 2
                            // ("abcABC2", length 7), presses give a, b, c, A, B, C, 2, and the
                            // eighth press wraps back to a.
                            charIndex++;
                            // wrap the character set when the end is reached
                            if (charIndex >= keyChars[index].length()) {
                                charIndex = 0;
                            }

                            // replace last displayed character with one from the array
                            pendingChar = keyChars[index].charAt(charIndex);
                            // The caret stays on the pending character until it commits, so that
                            // character sits at the caret index and is swapped in place.
                            int pos = caret.getIndex();
                            StringBuffer strBuffer = new StringBuffer(textBox.getText());
                            strBuffer.deleteCharAt(pos);
                            strBuffer.insert(pos, pendingChar);
                            textBox.setText(strBuffer.toString());

                            // restart the commit timer
                            startCommitTimer();
                        } else {
                            // key is different, commit last pending character
                            moveCaretRight();

                            charIndex = 0;

                            // insert the first character of the new key
                            pendingChar = keyChars[index].charAt(charIndex);
                            insertChar(pendingChar);

                            startCommitTimer();
                        }
                    } else {
                        // Starting a new character discards any pending text.
                        pendingText = null;
                        charIndex = 0;

                        // first time insert pending char to textbox's text field
                        pendingChar = keyChars[index].charAt(charIndex);
                        insertChar(pendingChar);

                        // hide the caret as character is replacing it
                        caret.setVisible(false);
                        // refresh display
                        textBox.repaint();

                        // start the commit timer
                        startCommitTimer();
                    }
                }
            }

            // store the numeric key
            lastKey = index;

            return;
        }

        // handle clear key
        if (keyCode == -8 && pendingChar == '\0') {
            // With pending text, the first clear only drops that text. Only a later clear deletes
            // a character.
            if (pendingText != null && pendingText.length() > 0) {
                pendingText = null;

                textBox.repaint();
                return;
            }

            deleteChar();
            return;
        }

        AppCanvas canvas = AppCanvas.getInstance();
        int action = canvas.getGameAction(keyCode);
        if (action == Canvas.LEFT || action == Canvas.DOWN
                || action == Canvas.RIGHT || action == Canvas.UP) {
            if (!editing) {
                textBox.setFocused(!textBox.isFocused());
                return;
            }

            // move caret if in editing mode; a pending character is committed first, which moves
            // the caret past it
            if (action == Canvas.LEFT) {
                if (pendingChar != '\0') {
                    commitPendingChar();
                }
                moveCaretLeft();
                return;
            } else if (action == Canvas.RIGHT) {
                if (pendingChar != '\0') {
                    commitPendingChar();
                } else {
                    moveCaretRight();
                }
                return;
            } else if (action == Canvas.UP || action == Canvas.DOWN) {
                // In editing mode, up and down fire the component's command and keep focus instead
                // of moving focus away.
                textBox.fireCommand();
                textBox.setFocused(true);
                return;
            }

            return;
        } else if (action == Canvas.FIRE) {
            // This assumes the current display is a Dialog; any other displayable fails the cast.
            Dialog dialog = (Dialog) canvas.getCurrent();
            ActionCommand selected;
            if ((selected = (ActionCommand) dialog.getSelectedCommand()) != null
                    && selected.getCommandType() == Command.STOP) {
                // a STOP command is selected: ignore the key
                return;
            } else {
                // toggle editing mode
                editing = !editing;

                if (editing) {
                    if (timer != null) {
                        // Entering editing mode requires that no timer is running; finding one
                        // still set here throws instead of starting a second timer.
                        throw new NullPointerException("mTimer must be null.");
                    }

                    // move caret to end
                    String text = textBox.getText();
                    if (text != null) {
                        // This puts the caret after the last character, with x equal to the full
                        // text width.
                        caret.setIndex(text.length());
                        caret.setX(font.stringWidth(text));
                    }

                    // switch to editing mode
                    setEditing(true);
                } else {
                    // switch to non-editing mode
                    setEditing(false);

                    textBox.openUrl();
                }
            }
        }
    }

    /** Start the repeating 500 ms timer */
    private void startRepeatTimer() {
        cancelTimer();
        timer = new Timer();
        ActionTask task = new ActionTask(textBox, (byte) 1);
        timer.schedule(task, 500, 500); 
    }

    /** Start commit character timer */
    private void startCommitTimer() {
        // Only one timer exists at a time, so starting the commit timer cancels the repeat timer
        // and the reverse. Each press of the same key restarts the one-second window, so a
        // character commits one second after the last press.
        cancelTimer();
        timer = new Timer();
        ActionTask task = new ActionTask(textBox, (byte) 2);
        timer.schedule(task, 1000L);
    }

    /** Destroy key timer */
    private void cancelTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so each start creates a new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
    * Move caret left
    */
    public final void moveCaretLeft() {
        int index;
        if ((index = caret.getIndex()) > 0) {
            caret.setIndex(index - 1);   
        } else {
            return;
        }

        // The caret x is the pixel width of the text before the new index. For example, in "abc" a
        // move from 3 to 2 gives x = stringWidth("ab").
        String str = textBox.text.substring(0, caret.getIndex());
        if (str == null) {
            caret.setX(0);
            caret.setIndex(0);
        } else {
            int width = font.stringWidth(str);
            caret.setX(width);
        }

        textBox.repaint();
    }

    /**
    * Move caret to right
    */
    private void moveCaretRight() {
        int index;
        // The caret index ranges from 0 to text length. At the length it sits after the last
        // character and cannot move further right.
        if ((index = caret.getIndex()) < textBox.text.length()) {
            caret.setIndex(index + 1);
        } else {
            return;
        }

        // move caret right
        String str = textBox.text.substring(0, index + 1);
        int width = font.stringWidth(str);
        caret.setX(width);

        textBox.repaint();
    }

    /** Move caret to last character */
    public final void moveCaretToEnd() {
        caret.setIndex(textBox.text.length());
        caret.setX(font.stringWidth(textBox.text));
        textBox.repaint();
    }

    /** Commit the pending character: show the caret, move it right and restart the repeat timer */
    public final void commitPendingChar() {
        cancelTimer();

        // Clearing this before moving the caret makes the next key press start a new character
        // instead of cycling this one.
        pendingChar = '\0';

        caret.setVisible(true);
        // move caret right and refresh screen
        moveCaretRight();
        textBox.repaint();

        startRepeatTimer();

        textBox.fireCommand();
    }

    /**
    * Insert char to caret position when editing text, called while editing by
    * multi-tap
    *
    * @param ch a char inserted
    */
    private void insertChar(char ch) {
        int pos = caret.getIndex();

        StringBuffer strBuffer = new StringBuffer(textBox.getText());

        // insert char before the caret
        strBuffer.insert(pos, ch);

        // save buffered string to the FormItem/InputComponent's text field
        textBox.setText(strBuffer.toString());
    }

    /**
    * Delete char before caret position when editing text
    */
    public final void deleteChar() {
        // only clear the pending text if there is one
        if (pendingText != null) {
            pendingText = null;
            return;
        }
        // Deletion is ignored while a multi-tap character is still pending.
        if (pendingChar != '\0') {
            return;
        }

        int index;
        if ((index = caret.getIndex()) > 0) {
            StringBuffer strBuffer = new StringBuffer(textBox.getText());

            // The width is taken before the character is removed, because it is needed to adjust
            // the scroll.
            int delWidth = font.charWidth(strBuffer.charAt(index-1));    
            // A negative offset means the text is scrolled left. Deleting shifts it right by the
            // deleted character's width, clamped at 0. For example, -5 plus a width of 8 gives 3,
            // which is clamped to 0.
            if (scrollOffset < 0) {
                scrollOffset += delWidth;
                if (scrollOffset > 0) {
                    scrollOffset = 0;
                }
            }

            // delete char before the caret
            strBuffer.deleteCharAt(index - 1);

            // save buffered string to the FormItem/InputComponent's text field
            textBox.setText(strBuffer.toString());

            // This runs after the text is shortened, so the caret x is recomputed from the new
            // text.
            moveCaretLeft();
            
            textBox.fireCommand();
        } else {
            return;
        }
    }

    /**
    * Set editing mode. A text box can be in editing mode or non-editing mode
    * @param editing if in editing mode
    */
    public final void setEditing(boolean editing) {
        this.editing = editing;

        if (editing) {
            // show caret when editing
            caret.setVisible(true);
            startRepeatTimer();

            // Fresh commands are created on every entry into editing mode.
            menuCommand = null;
            deleteCommand = null;
            menuCommand = new ActionCommand(Messages.get("BrowserTest.menu"), Command.OK, 1);
            deleteCommand = new ActionCommand(Messages.get("FileBrowser.delete"), Command.OK, 1);
            textBox.setLeftCommand(menuCommand);    // set up left menu
            textBox.setRightCommand(deleteCommand); // set up right command
        } else {
            // hide caret when not editing; a pending character stays in the text
            cancelTimer();
            pendingChar = '\0';
            caret.setVisible(false);

            menuCommand = null;
            deleteCommand = null;
            textBox.setLeftCommand(null);   // dereference from textbox
            textBox.setRightCommand(null);  // dereference from textbox
        }

        // Both modes leave the text box as the focused item.
        AppCanvas.getInstance().setFocus(textBox);
        textBox.setFocused(true);

        textBox.repaint();
    }

    /** Assign text string to pending text */
    public final void setPendingText(String text) {
        this.pendingText = text;
    }

    /** Clear pending text */
    public final void clearPendingText() {
        pendingText = null;
    }

    /** Returns the pending text */
    public final String getPendingText() {
        return pendingText;
    }

    /** Append the pending text to the text of the text box */
    public final void commitPendingText() {
        if (pendingText == null) {
            return;
        }

        // Pending text is appended at the end of the text, not at the caret.
        textBox.setText(textBox.getText() + pendingText);

        // clear the pending text
        pendingText = null;
    }

    /** Show the jump menu with "turn to" and "return" commands */
    public final void showJumpMenu() {
        turnToCommand = new ActionCommand("turn to", Command.OK, 1);
        returnCommand = new ActionCommand("return", Command.OK, 1);
        jumpMenu = new PopupMenu(null);
        jumpMenu.addItem(Messages.get("Form.jumpTo"), turnToCommand, this);
        jumpMenu.addItem(Messages.get("PageInfo.back"), returnCommand, this);

        AppCanvas.getInstance().closeMenu();
        jumpMenu.rebuildItems();
        AppCanvas.getInstance().showPopup(jumpMenu, 2);
        AppCanvas.getInstance().keyReleased(-2);
    }

    /** A command action notifier, command not necessary related to a FormItem  */
    public final void commandAction(Command cmd, FormItem item) {
        if (cmd == turnToCommand) {
            closeJumpMenu();
            textBox.confirmUrl();
        } else if (cmd == returnCommand) {
            closeJumpMenu();
            textBox.stopUrlEdit();
        }
    }

    /** Required <Strong>only</Strong> to support the TextCommandListener interface */
    public final void commandAction(Command cmd, Displayable d) {
        // This overload always throws. Commands are delivered through the FormItem overload.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /** Close jumping menu and do reset work */
    private void closeJumpMenu() {
        // A second call skips the menu teardown.
        if (jumpMenu != null) {
            AppCanvas.getInstance().removeDialog(jumpMenu);
            AppCanvas.getInstance().closeMenu();

            jumpMenu.clearItems();
            jumpMenu = null;    // release menu now

            turnToCommand = null;
            returnCommand = null;

            textBox.updateCommandState();
        }
        // Editing mode is left even when no menu was open.
        setEditing(false);  // exit anyway
    }
}
