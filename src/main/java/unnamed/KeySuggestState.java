package unnamed;

import javax.microedition.lcdui.Font;

/**
 * KeySuggestState listens to long presses for the suggested ways how to use the
 * shortcut keys.
 * 
 * 
 */
public final class KeySuggestState extends KeyHandler {
	private int count;
	private int lastKey;
	private static KeySuggestState instance;

	public static KeySuggestState getInstance() {
		if (instance == null) {
			instance = new KeySuggestState();
		}
		return instance;
	}

	private void setCount(int count) {
		if (count == 0) {
			// Overlay slot 17 is shared with showSuggestion. A count of 0 removes the hint.
			AppCanvas.getInstance().overlays[17] = null;
			AppCanvas.getInstance().repaint();
		}
		this.count = count;
	}

	/**
	 * Only the four arrow codes are counted. Any other key resets the count and clears the
	 * KeyDispatcher listener. The result is always false, so the key is still handled elsewhere.
	 */
	public final boolean handleKey(int keyCode) {
	  if(!Browser.isLoaded()) return false;
		FormItem p = AppCanvas.getInstance().getFocused();
		// A non-null focused item must have a parent, since its grandparent is read here.
		if (p != null && p.parent.parent instanceof PopupMenu
				|| p instanceof NavBar) {
			return false;
		}

		// -3 left, -2 down, -4 right, -1 up
		if (keyCode == -3 || keyCode == -2
				|| keyCode == -4 || keyCode == -1) {
		} else {
			this.lastKey = keyCode;
			setCount(0);
			KeyDispatcher.getInstance().setListener(null);
			return false;
		}

		if (this.lastKey == keyCode) {
			// Repeats wrap modulo 10. The first press counts 0, so the hint shows on the tenth
			// press in a row, and the next press hides it again.
			int c = (count + 1) % 10;
			setCount(c);

			if (c == 9) {
				switch (keyCode) {
				case -4:
					showSuggestion(Messages
							.get("KeySuggestState.rightSuggest"));

					break;
				case -3:
					showSuggestion(Messages.get("KeySuggestState.leftSuggest"));

					break;
				case -1:
					showSuggestion(Messages.get("KeySuggestState.upSuggest"));

					break;
				case -2:
					showSuggestion(Messages.get("KeySuggestState.downSuggest"));

					break;
				}
			}
		} else {
			this.lastKey = keyCode;
			setCount(0);
		}

		return false;
	}

	public final void reset() {
	}

	private static void showSuggestion(String msg) {
		NavBarItem navItem = new NavBarItem(msg);
		Theme theme = AppCanvas.getTheme();
		Font f = theme.getFont("navbar.font");

		int bg = theme.getColor("navbar.bg.color");
		int fg = theme.getColor("navbar.fg.color");

		navItem.setBackground(bg);
		navItem.setTextColor(fg);

		int w = msg != null ? f.stringWidth(msg) : 0;

		// The hint is centred horizontally, for example (240 - 100) >> 1 = 70, and sits one font
		// height above the bottom.
		navItem.setPosition((AppCanvas.getInstance().getWidth() - w) >> 1,
				AppCanvas.getInstance().getHeight() - f.getHeight());

		navItem.setWidth(w);
		navItem.setHeight(f.getHeight());
		navItem.activate();
		AppCanvas.getInstance().overlays[17] = navItem;
		AppCanvas.getInstance().repaint();
	}
}
