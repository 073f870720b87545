package unnamed;

/**
 * The declaration block of one style sheet rule, e.g. "color: red; font-weight: bold", as
 * CssParser.applyStyle reads it.
 */
public final class Style {
	private String value;

	public Style(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
