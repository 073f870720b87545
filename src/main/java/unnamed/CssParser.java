package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * CSS style parser.
 */
public final class CssParser {
	/**
	 * String --> Integer, a list of named
	 * colors, e.g. "black" --> Integer(0).
	 */
	public final static Hashtable namedColors;


	/**
	 * Fill namedColors.
	 */
	static {
		// 0xFF000000 lies outside every 24-bit RGB value, so it serves as the "transparent" marker
		// that painting code checks for.
		namedColors = new Hashtable();
		namedColors.put("black", new Integer(0x0));
		namedColors.put("green", new Integer(0x8000));
		namedColors.put("silver", new Integer(0xC0C0C0));
		namedColors.put("lime", new Integer(0xFF00));
		namedColors.put("gray", new Integer(0x808080));
		namedColors.put("olive", new Integer(0x808000));
		namedColors.put("white", new Integer(0xFFFFFF));
		namedColors.put("yellow", new Integer(0xFFFF00));
		namedColors.put("maroon", new Integer(0x800000));
		namedColors.put("navy", new Integer(0x80));
		namedColors.put("red", new Integer(0xFF0000));
		namedColors.put("blue", new Integer(0xFF));
		namedColors.put("purple", new Integer(0x800080));
		namedColors.put("teal", new Integer(0x8080));
		namedColors.put("fuchsia", new Integer(0xFF00FF));
		namedColors.put("aqua", new Integer(0xFFFF));
		namedColors.put("transparent", new Integer(0xFF000000));        
	}


	/**
	 * Parses declarations string and applies the style to the component.
	 *
	 * @param component TextElement Component to apply style to.
	 * @param decl String String of style declarations.
	 */
	public static void applyStyle( TextElement component, String decl ) {
		// Declarations are separated by ';' and split at the first ':'. Unrecognised properties
		// are ignored.
		TextElement c = component;

		// Split declarations into <property, value> pairs
		Vector td_list = StringUtil.split(decl, ";");

		// Layout the CSS properties
		for (int i = 0; i < td_list.size(); i++) {
			String item = ((String) td_list.elementAt(i)).trim();

			// Get property and its value
			StringUtil pair = new StringUtil(item);
			String property = pair.readUntil(':').trim();

			// Apply property
			if ("color".equals(property)) {
				// text color
				c.setTextColor(parseColor(pair));
			} else if ("background-color".equals(property)
					|| "background".equals(property)) {
				// background color
				c.setBgColor(parseColor(pair));
			} else if ("border".equals(property)) {
				// border
				if ("1".equals(pair.getRemaining())) {
					c.setBordered(1);
				}
			} else if ("font-weight".equals(property)) {
				// font-weight: bold
				String value;

				// Values are matched case-insensitively by prefix. "bold" adds bold to the current
				// style, "normal" takes it away; both keep face and size.
				if ((value = pair.readUntil(';')) != null) {
					value = value.toLowerCase().trim();
					Font f = c.getFont();

					if (value.startsWith("bold")) {
						c.setFont(Font.getFont(f.getFace(), f.getStyle()
								| Font.STYLE_BOLD, f.getSize()));
					} else if (value.startsWith("normal")) {
						c.setFont(Font.getFont(f.getFace() , f.getStyle() & ~Font.STYLE_BOLD,
								f.getSize()));
					}
				}
			} else if ("font-size".equals(property)) {
				// font-size: large|small|medium
				String value;
				if ((value = pair.readUntil(';')) != null) {
					value = value.toLowerCase().trim();
					Font f = c.getFont();

					if (value.startsWith("large")) {
						c.setFont(Font.getFont(f.getFace(), f.getStyle(),
								Font.SIZE_LARGE));
					} else if (value.startsWith("small")) {
						c.setFont(Font.getFont(f.getFace(), f.getStyle(),
								Font.SIZE_SMALL));
					} else if (value.startsWith("medium")) {
						c.setFont(Font.getFont(f.getFace(), f.getStyle(),
								Font.SIZE_MEDIUM));
					}
				}
			}            
		}
	}

	/**
	 * Parse vertical align: 32 - middle, 16 - bottom, 8 - top.
	 */
	public static int parseVerticalAlign(String text) {
		// Matching is case-insensitive; "top" and any unknown value give 8.
		String str = text.toLowerCase();
		if (str.equals("middle"))
			return 32;
		else if (str.equals("bottom"))
			return 16;
		else
			return 8;
	}


	/**
	 * Parse color.
	 *
	 * @param colorSL Description of color in string list
	 *
	 * @return  int RGB of color
	 */
	public static int parseColor( StringUtil colorSL ) {
		StringUtil sl_color = colorSL;
		String color;
		// The transparent marker is the result for unknown names.
		int rgb = 0xFF000000; 

		// Skip leading whitespace
		sl_color.skipWhitespace();
		// Get first character. Could be '#' or letter of named color
		char ch = sl_color.peekChar();

		if ( ch == '#') {
			// #hex_rgb
			color = sl_color.getRemaining();
			color = color.substring(1);
			// Three-digit shorthand is doubled: "#f0a" becomes "ff00aa". Invalid hex makes
			// parseInt throw NumberFormatException.
			if ( color.length() == 3) {
				char s0 = color.charAt(0);
				char s1 = color.charAt(1);
				char s2 = color.charAt(2);
				color = new String
				(
						new char[]
						                    {
								s0, s0, s1, s1, s2, s2    
						                    }
				);
			}
			rgb = Integer.parseInt(color, 16);
		} else {       
			// Assume it is, or should be, a named color or something like (r, g, b)
			// Get the rest of the string and convert to lowercase
			color = sl_color.readRemaining();
			color = color.toLowerCase().trim();

			if ( color.startsWith("rgb")) {
				// rgb(255, 0, 0);
				// rgb(100%, 0%, 0%);
				color = color.substring(color.indexOf('(') + 1, color.length() - 1);
				StringUtil rgbList = new StringUtil(color);
				String value = null;  // RGB elements of color in String
				int color_comp = 0; // Color component of rgb (0-255)

				//walk through rgb components
				while ((value = rgbList.readUntil(',')) != null) {
					value = value.trim();
					if (value.length() == 0)
						color_comp = 0x0;
					else if (value.endsWith("%")) {
						// Relative value (percentage): (n1, n2, n3)
						int percentage = Integer.parseInt
						(value.substring(0, value.length() - 1));
						// Integer division: 50% gives 127. Components are then clamped to 0..255.
						color_comp = percentage * 255 / 100;
					} else {
						// Absolute value: (num1, num2, num3, )
						color_comp = Integer.parseInt(value);
					}

					// Check boundaries
					if (color_comp < 0) {
						color_comp = 0x0;
					} else if (color_comp > 0xFF) {
						color_comp = 0xFF;
					}

					// Set color value
					rgb = rgb << 8;
					rgb |= color_comp;
				}
			} else {
				// Assume named color
				Integer _rgb = (Integer) namedColors.get(color);
				if (_rgb != null) {
					rgb = _rgb.intValue();
				}
			}
		}

		return rgb;
	}
}
