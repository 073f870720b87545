package unnamed;

import java.util.TimerTask;

/**
 * Timer task for an InputComponent. Action 1 blinks the caret and repaints, 2 commits the pending
 * character, and other values do nothing.
 */
public final

class ActionTask extends TimerTask {

	private InputComponent mref = null;

	private byte action = 0;

	public ActionTask(InputComponent ref, byte action) {
		mref = ref;
		this.action = action;
	}

	public final void run() {
		if (mref == null || mref.urlInput == null)
			throw new NullPointerException("mref should not be null");

		switch (action) {
			case 1:
				// blink the caret
				mref.urlInput.caret.setVisible(!mref.urlInput.caret.isVisible());
				mref.repaint();
				break;
			case 2:
				mref.urlInput.commitPendingChar();
				break;
		}
	}
}
