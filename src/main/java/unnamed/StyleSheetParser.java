package unnamed;

import java.util.Vector;

/**
 * Splits CSS text into selector/block pairs held in a StyleSheet. The visited-link style is
 * static, so the latest parse by any instance decides what getVisitedStyle returns.
 */
public final class StyleSheetParser {
  /** The selector for the visited links style. */
  public static String visitedSelector = "a:visited";

  /** The container that stores the individual rules. */
  private StyleSheet ruleSet = new StyleSheet();

  /** The style for visited links. */
  private static Style visitedStyle;

  public StyleSheetParser(String type) {}

  /**
   * Parse the given style sheet string.
   *
   * <p>NOTE: The Style sheet string is tokenised on each occurrence of
   * '}'. Each rule is assumed to be found in a single string,
   * i.e. NO rules are split over the border of a '}'.
   *
   * @param style The CSS as a string.
   */
  public final void parse(String style) {
    if (style != null && style.trim().length() != 0) {
      // Tokenise the style sheet by the '}' symbol.
      Vector styleLines = StringUtil.split(style, "}");
      for (int styleIndex = 0, length = styleLines.size();
          styleIndex < length;
          styleIndex++) {
        // Always assume that the rules are strictly
        // defined in each string, i.e. no rule is
        // split over the border of 2 strings returned
        // from the split operation performed above.
        String line = (String) styleLines.elementAt(styleIndex);
        int blockStart = line.indexOf('{');
        // A rule needs a '{' with at least one character after it; a line such as "a{" is skipped.
        if (blockStart != -1 && blockStart < line.length() - 1) {
          // Split the selector list on the left hand
          // side of the '{' by ','.
          final String selectorList = line.substring(0, blockStart);
          Vector selectors = StringUtil.split(selectorList, ",");
          String block = line.substring(blockStart + 1).trim();
          // perform a sanity check on the resultant data.
          // For the block data, perform a further
          // sanity check on the individual selectors.
          if (block.length() != 0) {
            for (int selectorsIndex = 0; selectorsIndex < selectors.size();
                selectorsIndex++) {
              String selector = ((String) selectors.elementAt(selectorsIndex)).trim();
              // Empty selectors from "h1,,h2" or a trailing comma are dropped. "h1, h2 { color:
              // red" becomes two rules that share the block "color: red".
              if (selector.length() != 0) {
                ruleSet.addRule(selector, block);
              }
            }
            selectors.removeAllElements();
          }
        }
      }
      // Release the split lines.
      styleLines.removeAllElements();
    } else {
      Log.error("[parseString]argument txt error");
    }
    // This also runs for empty input, refreshing the cached visited style from whatever rules are
    // already stored.
    visitedStyle = ruleSet.getRule(visitedSelector);
  }

  /**
   * Get the style for the given selector.
   *
   * @param selector The selector to search
   * @return The value of the style information
   */
  public final Style getStyle(String selector) {
    return ruleSet.getRule(selector);
  }

  /**
   * Leaves ruleSet null, so parse and getStyle must not be called afterwards.
   */
  public final void dispose() {
    ruleSet.clear();
    ruleSet = null;
  }

  /**
   * Gets the cached style for visited links.
   *
   * @return the visited link style
   */
  public static Style getVisitedStyle() {
    return visitedStyle;
  }
}
