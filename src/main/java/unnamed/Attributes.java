package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The markup reader the tag handlers receive: a kXML2 pull parser in relaxed mode, so HTML with
 * unclosed tags reads too. nextToken() gives 2 for a start tag, 3 for an end tag, 4 for text and 1
 * at the end. The text, entity references and CDATA between two tags come as one text token;
 * comments, processing instructions, the doctype and the parser's relaxed-mode error notes are
 * skipped.
 */
public final class Attributes {
	private final KXmlParser parser = new KXmlParser();
	private final Reader reader;
	/** The token read past the end of a text run, or -1. */
	private int ahead = -1;
	private String text;
	/** The token nextToken returned last. */
	int type;

	public Attributes(Reader reader) throws IOException {
		this.reader = reader;
		try {
			parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
			parser.setInput(reader);
			// HTML's usual blank; relaxed mode keeps only the XML entities
			parser.defineEntityReplacementText("nbsp", "\u00a0");
		} catch (XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
	}

	public final int nextToken() throws IOException, MarkupException {
		StringBuffer run = null;
		try {
			while (true) {
				int token = ahead != -1 ? ahead : parser.nextToken();
				ahead = -1;
				if (token >= XmlPullParser.TEXT && token <= XmlPullParser.IGNORABLE_WHITESPACE) {
					// text, CDATA, entity reference (null when unknown), white space
					if (parser.getText() != null) {
						if (run == null) {
							run = new StringBuffer();
						}
						run.append(parser.getText());
					}
				} else if (token <= XmlPullParser.END_TAG) {
					if (run != null) {
						ahead = token;
						text = run.toString();
						token = XmlPullParser.TEXT;
					}
					return type = token;
				}
			}
		} catch (XmlPullParserException e) {
			throw new MarkupException(e.getMessage());
		}
	}

	public final String getText() {
		return text;
	}

	public final String getName() {
		return parser.getName();
	}

	/**
	 * The value of the start tag's attribute, or null. The namespace is null or "".
	 */
	public final String getValue(String namespace, String name) {
		return parser.getAttributeValue(namespace, name);
	}

	/**
	 * Reads on past the end tag given as "</name>", so that the element's content is never laid
	 * out.
	 */
	public final void skipTo(String endTag) throws IOException, MarkupException {
		String name = endTag.substring(2, endTag.length() - 1);
		while (nextToken() != XmlPullParser.END_DOCUMENT && !(type == XmlPullParser.END_TAG && name.equalsIgnoreCase(getName()))) {
		}
	}

	public final void close() throws IOException {
		reader.close();
	}
}
