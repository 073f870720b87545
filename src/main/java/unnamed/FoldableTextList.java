package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * FoldableTextList is used for Form instead of directly adding TextComponent
 * (that uses many heap memory) text contents for a Form are added in list.
 * It gives you more display space for other Form contents.
 * 
 * <p>To use this component, just like the normal <code>TextComponent</code>.
 */
public final class FoldableTextList extends TextComponent {

	private boolean expanded = true;

	/**
	 * Loaded once for all instances; a load failure is only printed, and the slot stays null.
	 */
	private static Image[] icons = new Image[2];

	static {
		try {
			icons[0] = Image.createImage("/images/fold.png");
			icons[1] = Image.createImage("/images/unfold.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructor
	 * 
	 * @param text
	 */
	public FoldableTextList(final String text) {
		super(text);
	}

	/**
	 * Set this FoldableList expanded or not.
	 * 
	 * @param expanded
	 */
	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public final void paint(final Graphics g) {
		int vAlign = getVerticalAlign();
		int hAlign = getHorizontalAlign();

		Theme theme = AppCanvas.getTheme();
		// Text color is read from the theme again on every paint, replacing any earlier value.
		textColor = theme.getColor("xhtml.fg.color");

		int width = getWidth();
		int height = getHeight();

		g.setFont(font);

		int fontHeight = font.getHeight();
		int totalLines = lines.size();
		// Each row takes the font height plus 4 pixels; e.g. 3 lines at font height 12 with
		// bottomPadding 2 give 16*3+2 = 50.
		int totalHeight = (fontHeight + 4) * lines.size() + bottomPadding;
		for (int i = 0; i < totalLines; i++) {
			String text = (String) lines.elementAt(i);
			int x = 0;
			int y = 0;

			// vertical alignment: 8 = top, 16 = bottom, 32 = center
			switch (vAlign) {
			case 8:
				y = i * (fontHeight + 4);
				break;
			case 16: {
				y = height - totalHeight + ((fontHeight + 4) * i);
				break;
			}
			case 32:
				y = height / 2 - totalHeight / 2 + ((fontHeight + 4) * i);
				break;
			default:
				break;
			}

			// Only the last line is pushed down by bottomPadding, matching the extra height
			// counted in totalHeight.
			if (i == totalLines - 1) {
				y += bottomPadding; // if the last line, add some whitespace
			}
			// horizontal alignment: 1 and 4 = left margin, 2 = right
			switch (hAlign) {
			case 1:
			case 4:
				x = leftMargin;
				break;
			case 2:
				x = width - font.stringWidth(text);
				break;
			default:
				break;
			}

			if (!isActive()) {
				// 0xFF000000 marks a transparent background
				if (backgroundColor != 0xFF000000) {
					if (linkStyle != 2) {
						g.setColor(backgroundColor);
						g.fillRect(x, y, font.stringWidth(text), fontHeight);
					} else {
						g.setColor(backgroundColor);
						g.fillRect(x, y, width, fontHeight);
					}

				}
				g.setColor(textColor);
			} else {
				// check whether has active color
				int color = theme.getColor("folding.active.bg.color");
				if (color != 0xFF000000) {
					if (linkStyle == 1) {
						g.setColor(color);
						g.fillRect(x, y, font.stringWidth(text), fontHeight);
					} else if (linkStyle == 2) {
						g.setColor(color);
						g.fillRoundRect(2, y, width - 8, fontHeight, 6, 6);
					}
				}

				g.setColor(theme.getColor("folding.active.fg.color"));
			}
			// Text starts after the icon width plus 6 pixels, clear of the icon drawn at x = 4.
			g.drawString(text, x + icons[0].getWidth() + 6, y, Graphics.TOP
					| Graphics.LEFT);

			// draw a line
			g.setColor(theme.getColor("folding.line.color"));
			String dash = "";
			// Adds one dash at a time until the run spans at least width - 12 pixels.
			while (font.stringWidth(dash) < width - 12) {
				dash += "-";
			}
			g.drawString(dash, 4, y + fontHeight / 2 + 3, Graphics.TOP
					| Graphics.LEFT);
		}
		// The icon is drawn once at the top-left, whatever the alignment or line count.
		if (expanded) {
			g.drawImage(icons[0], 4, 1, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(icons[1], 4, 1, Graphics.TOP | Graphics.LEFT);
		}

		// draw a box
		if (bordered) {
			g.setColor(theme.getColor("border.color"));
			g.drawRect(0, 0, width - 1, height - 1);
		}
	}
}
