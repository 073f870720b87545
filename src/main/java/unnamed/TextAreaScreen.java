package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public final class TextAreaScreen extends TextBox implements
		TextCommandListener {

	private FormItem previous;

	private InputComponent owner;

	private Command confirmCommand;

	private Command backCommand;

	private Command pasteCommand;

	/**
	 * Constructor
	 * 
	 * @param owner
	 *            owner TextField or TextBox
	 */
	public TextAreaScreen(InputComponent owner) {
		// The owner's min width is the TextBox's maximum size, raised to the length of longer
		// owner text.
		super("", owner.getText(), Math.max(owner.getMinWidth(), owner.getText()
				.length()), owner.getInputMode());

		this.owner = owner;

		confirmCommand = new Command(Messages.get("TextArea.confirm"),
				Command.OK, 1);
		backCommand = new Command(Messages.get("TextArea.back"), Command.BACK, 1);
		pasteCommand = new Command(Messages.get("TextArea.paste"), Command.SCREEN, 1);
		addCommand(confirmCommand);
		addCommand(backCommand);
		addCommand(pasteCommand);
		setCommandListener(this);

		// Captured when the screen opens, so closing it returns to that item.
		previous = AppCanvas.getInstance().getCurrent();
	}

	public final void commandAction(Command cmd, FormItem item) {
	}

	public final void commandAction(Command cmd, Displayable dis) {

		// if Confirm clicked, set the new text
		if (cmd == confirmCommand) {
			owner.setText(getString());
		}

		// Paste returns early and keeps this box shown; back and confirm both return to the
		// previous screen, but only confirm copies the text.
		if(cmd == this.pasteCommand){
			new ClipboardController().showPasteList(this);
			return;
		}

		// return to previous screen;
		AppCanvas canvas = AppCanvas.getInstance();
		canvas.setFullScreenMode(true);
		canvas.show(previous);
		canvas.setCurrentItem(owner);
		if (previous instanceof Dialog) {
			((Dialog) previous).resize(-1, -1);
		}
		canvas.repaint();
	}

}
