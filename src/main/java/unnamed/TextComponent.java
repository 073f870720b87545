package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Class for text line, link and etc.
 */
public class TextComponent extends FormItem {
	/**
	 * String to wrap.
	 */
	private String text;
	/**
	 * Line list.
	 */
	protected Vector lines;
	/**
	 * Padding in bottom.
	 */
	protected int bottomPadding = 0;
	/**
	 * Link style.
	 * Default - 1.
	 */  
	protected byte linkStyle = 1;
	/**
	 * Index.
	 */
	private int index;
	/**
	 * Link tag.
	 */
	private int tag; 	


	/**
	 * Create String component.
	 * 
	 * @param text 	Text in String.
	 * @param maxWidth 	Maximum width of line.
	 * @param padding	Padding.
	 */
	public TextComponent(String text, int maxWidth, int padding) {
		// Rejecting null here means layout() and getText() never have to handle a null string.
		if (text == null)
			throw new NullPointerException
			("Cannot have null text in the Text component.");

		this.text = text;
		this.maxWidth = maxWidth;
		this.padding = padding;

		// Get default font of theme
		if (font == null)
			font = AppCanvas.getTheme().getFont("font");
	}


	/**
	 * Constructor with String parameter.
	 * 
	 * @param text String to print.
	 */
	public TextComponent(String text) {
		// Uses the full canvas width as the line limit, with zero padding.
		this(text, AppCanvas.getInstance().getWidth());
	}


	/**
	 * Constructor with String and maxWidth parameters.
	 * 
	 * @param text 		String to print.
	 * @param maxWidth 	Maximum width of line.
	 */
	public TextComponent(String text, int maxWidth) {
		this(text, maxWidth, 0);		
	}

	/**
	 * Constructor with index, text, tag and maxWidth parameters.
	 * 
	 * @param index 	index
	 * @param text 		String to print.
	 * @param tag 		Tag of link
	 * @param maxWidth 	Maximum width of line.
	 */
	public TextComponent(int index, String text, int tag, int maxWidth) {
		this(text, maxWidth, 0);
		this.index = index;
		this.tag = tag;
	}

	/**
	 * Set tag.
	 * 
	 * @param tag	Tag of link
	 */ 
	public final void setTag(int tag) { this.tag = tag; }

	public final void layout() {
	    // Text default font
	    if (font == null)
			font = AppCanvas.getTheme().getFont("font");
	    
		// Split the String into lines
		lines = StringUtil.wrap
			(text,
					font,
					maxWidth - padding - Theme.leftMargin - Theme.rightMargin,
					maxWidth - Theme.indent - Theme.leftMargin - Theme.rightMargin);

		// Get dimension.
		if ( width == 0 && height == 0 ){
			int[] dimension;
			// A fixed size takes precedence over the preferred size.
			if ( (dimension = getSize()) == null )
				dimension = getPreferredSize();
			width = dimension[0];
			height = dimension[1];	
		}
		validated = true;
	}

	public void paint(Graphics g) {    	
		int alignV = getVerticalAlign();
		int align = getHorizontalAlign();
		Theme theme = AppCanvas.getTheme();
		int width = getWidth();
		int height = getHeight();
		g.setFont(font);
		int lineHeight = font.getHeight();
		int sz = lines.size();
		// Every line takes the font height plus 4 pixels. Example: 3 lines, font height 12,
		// bottomPadding 2 give 3 * 16 + 2 = 50.
		int sumHeight = sz * (lineHeight + 4)  + bottomPadding; //allover height of component
		for (int i = 0; i < sz; i++) {
			String line = (String) lines.elementAt(i);
			int x = 0;
			int y = 0;
			//checkStyleV - vertical align
			switch(alignV){
			// Codes 8, 16 and 32 match those returned by CssParser.parseVerticalAlign.
			case 8: // top
				y = i * (lineHeight + 4);
				break;
			case 16: // bottom
				y = height - sumHeight + i * (lineHeight + 4);
				break;
			case 32: // vertical center
				// Example: height 100 and sumHeight 50 put the first line at y = 25.
				y = height / 2 - sumHeight/2  + i * (lineHeight + 4);
				break;
			default:
				break;
			}
			// Bottom padding shifts only the last line down.
			if (i == sz - 1 )
				y += bottomPadding;
			//checkStyleH - horizontal align
			switch (align) {
			// Codes 1 and 4 place the first line at the padding and later lines at the indent,
			// matching the wrap widths used in layout().
			case 1:
			case 4: // left
				x = (i == 0) ? padding : Theme.indent;
				break;
			case 2: // right
				x = width - font.stringWidth(line) - Theme.indent - Theme.leftMargin - Theme.rightMargin;
				break;
			default:
				break;
			}

			// Draw the "background" on the text
			if (!isFocused()) {
				// 0xFF000000 is the "transparent" value from CssParser, so no fill is drawn. Link
				// style 2 fills the full row; other styles fill only behind the text.
				if (backgroundColor != 0xFF000000) {
					if (linkStyle != 2) {
						g.setColor(backgroundColor);
						g.fillRect(x, y, font.stringWidth(line), lineHeight);
					} else {
						g.setColor(backgroundColor);
						g.fillRect(x, y, width, lineHeight);
					}
				}

				// The text colour is reloaded from the theme on every paint for these ids.
				if (id.equals("link.fg.color")) {
					textColor = theme.getColor("link.fg.color");
				} else if (id.equals("xhtml.fg.color")) {
					textColor = theme.getColor("xhtml.fg.color");
				} else if (id.equals("visited.link.fg.color")) {
					textColor = theme.getColor("visited.link.fg.color");
				}

				// Draw text.
				g.setColor(textColor);
			} else {  // FormItem is focused
				int activeColor;
				activeColor = theme.getColor("link.active.bg.color");
				// Style 1 highlights only the text; styles 2 and 3 highlight the full row from x =
				// 0. Style 3 uses the gradient colours for both background and text.
				if (activeColor != 0xFF000000) {
					if (linkStyle == 1) {
						g.setColor(activeColor);
						g.fillRect(x, y, font.stringWidth(line), lineHeight);
					} else if (linkStyle == 2) {
						g.setColor(activeColor);
						g.fillRect(0, y, width, lineHeight);
					} else if (linkStyle == 3) {
						g.setColor(theme.getColor("bg.gradient.active.bg.color"));
						g.fillRect(0, y, width, lineHeight);
					}
				}

				if (linkStyle == 3) {
					g.setColor(theme.getColor("bg.gradient.active.fg.color"));
				} else
					g.setColor(theme.getColor("link.active.fg.color"));
			}

			// Draw a String.
			g.drawString(line, x, y, Graphics.TOP | Graphics.LEFT);
		}

		// Draw a border if flag is set.
		if (bordered) {
			g.setColor(theme.getColor("border.color"));
			g.drawRect(0, 0, width - 1, height - 1);
		}

		// Draw link's number for DEBUG
		if (debugLinks && acceptsInput() && tag == 99) {
			String linkNum = String.valueOf(linkNumber);

			// Save Font
			Font oldFont = g.getFont();

			// Set debug font
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));

			// Draw.
			g.setColor(theme.getColor("link.num.bg.color"));
			g.fillRoundRect(getOffsetX() + padding, 0, g.getFont().stringWidth(linkNum), g.getFont()
					.getHeight(), 2, 2);
			g.setColor(theme.getColor("link.num.fg.color"));
			g.drawString(linkNum, getOffsetX() + padding, 0, Graphics.TOP | Graphics.LEFT);

			// Restore Font
			g.setFont(oldFont);
		}
	}

	/**
	 * With several lines, this rejects the empty area left of the padding on the first row and the
	 * area right of the last line's end on the last row. With one line, the hit range is computed
	 * from the alignment. Bounds are exclusive. Example: width 200, line 80, padding 0 and right
	 * alignment give offset 120, so hits fall at 120 < x < 200.
	 */
	public final boolean isHit(int cursorX, int cursorY) {
		// If x, y inside the area of the component?
		if (super.isHit(cursorX, cursorY)) {
			int offset = 0;
				if ( lines.size() != 1 ) {
				if ( cursorX < padding && cursorY < font.getHeight() + 4)
					return false;
				if ( cursorX > getLastLineWidth()  && cursorY > getContentHeight() - getBottomOffset() )
					return false;
				return true;
			}
			int align = getHorizontalAlign();
			int sLinelength = getLastLineWidth();
			switch ( align ) {
			case 2: // right
				offset =  width - padding - sLinelength;
				break;
			case 1:
			case 4: // left, as paint draws codes 1 and 4
				offset =  0;
				break;
			default:
				break;
			}
			if (cursorX > offset + padding && 
					cursorX < offset + padding + sLinelength) 
				return true;
		}
		return false;
	}

	/**
	 * Each press toggles focus. The command fires only when the press leaves the item focused, so
	 * a second press unfocuses without firing. super.onPress runs in every case.
	 */
	protected final void onPress(int cursorX, int cursorY) {
		// Command?
		if (command != null && listener != null) {
			setFocus(!isFocused());
			if ( isFocused() )
				listener.commandAction(command, this);
		}

		super.onPress(cursorX, cursorY);
	}

	public final void onKey(int key) {
		int gameKey = AppCanvas.getInstance().getGameAction(key);
		// Digit keys are ignored as game actions, so a digit that maps to a direction or FIRE does
		// not toggle focus or fire the command.
		if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
			gameKey = 0; 
		}

		switch (gameKey) {
		case Canvas.DOWN:
		case Canvas.UP: {
			setFocus( !isFocused() );
		}
		break;
		}

		// Command?
		if (command != null && listener != null) {
			switch (gameKey) {
			case Canvas.FIRE:
				listener.commandAction(command, this);
				break;
			}
		}

		super.onKey(key);
	}

	public final void setFocus(boolean isFocused) {
		// The repaint runs after the superclass has stored the new focus.
		super.setFocus(isFocused);

		repaint();
	}

	public final String getText() {
		return text;
	}

	/**
	 * Get index.
	 * 
	 * @return Current index.
	 */
	public final int getIndex() { return index; }

	/**
	 * Get tag.
	 * 
	 * @return Current tag.
	 */
	public final int getTag(){ return tag; }

	public final int[] getPreferredSize() {
		int[] size = new int[2];
		int height;

		// Before layout() runs, lines is null and one font height is reported. The width is always
		// maxWidth.
		if (lines != null)
			height = (font.getHeight() + 4) * lines.size() + bottomPadding;
		else
			height = font.getHeight();

		size[0] = maxWidth;    // Maximum width that component can ask
		size[1] = height;

		return size;
	}


	public final Vector getLineList() {
		return lines;
	}


	public final int getContentHeight() {
		if (!validated) {
			throw new IllegalStateException
			("The element is not validated.");
		}

		return (font.getHeight() + 4) * (lines.size()) + bottomPadding;
	}


	public final int getContentWidth() {
		if (!validated) {
			throw new IllegalStateException
			("The element is not validated.");
		}

		// With several lines, the full maxWidth is reported rather than the widest line.
		if ( lines.size() == 0 )
			return 0;
		else if ( lines.size() == 1 ){
			return font.stringWidth
			((String) lines.lastElement());
		} else 
			return maxWidth;
	}


	public final int getLastLineWidth() {
		if (!validated) {
			throw new IllegalStateException
			("The element is not validated.");
		}

		if ( lines.size() == 0 )
			return 0;
		else
			return font.stringWidth
			((String) lines.lastElement());
	}


	public final int getBottomOffset() {
		if (!validated) {
			throw new IllegalStateException
			("The element is not validated.");
		}

		// This is the height of the last row including bottomPadding; isHit uses it to find that
		// row.
		if ( lines.size() == 0 )
			return 0;
		else
			return font.getHeight() + 4 + bottomPadding;
	}


	public final int getBottomPadding() {
		return bottomPadding;
	}

	public final void setBottomPadding(int paddingBottom) {
		bottomPadding = paddingBottom;
	}

	public final void setLinkStyle( byte linkStyle ) {
		this.linkStyle = linkStyle;
	}
}
