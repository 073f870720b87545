/*
 * Holds the font, colors, alignment, link and layout height of one parsed HTML element. It reads
 * them from tag attributes and style sheet rules, and pushes them onto a FormItem. Subclasses
 * supply parsing, layout and rendering. parseAttributes records id, class and any inline style,
 * and applyStyles then uses those fields to pick sheet rules. applyTo copies the gathered settings
 * onto the item. The height and offsetY values grow as addSpace and addHeight are called during
 * layout.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public abstract class TextElement {

  protected Font font;
  protected int textColor = 0;
  protected int bgColor = 0xff000000;

  protected ActionCommand linkCommand;
  protected TextCommandListener listener;
  private String name = "";

  protected int align ;

  /**
   * This is the element's total height so far. addSpace and addHeight add to it, and setHeight
   * overwrites it.
   */
  private int height;
  /**
   * 最外层的offsetY
   */
  private int offsetY = 0;

  protected HtmlLayout container;
  private String tagName = "";
  /**
   * Zero means no new line is owed, so addSpace returns at once unless it is forced.
   */
  protected int pendingSpace;

  // attributes
    protected String id;
    protected String cssClass;
    protected String style;
    protected String lang;
  private int bordered = 0;

  public String getTagName() {
    return tagName;
  }

  public final void setTagName(String str) {
    this.tagName = str;
  }


  /**
   * An inline style attribute is applied at once through CssParser and kept in style. Because
   * style is then not null, applyStyles will skip the sheet rules for this element.
   */
  protected void parseAttributes(Attributes attrs){
    String value;
    // load attributes
    value = attrs.getValue(null, "id");
    if (value != null)
        id = value;

    value = attrs.getValue(null, "class");
    if (value != null)
        cssClass = value;

    value = attrs.getValue(null, "title");

    value = attrs.getValue(null, "style");
    if (value != null) {
      CssParser.applyStyle(this, value);
      style = value;
    }

    value = attrs.getValue(null, "lang");
    if (value != null) {
      lang = value;
    }

  }

  /**
   * Starts a new line when space is pending or when forced: the height grows
   * by the line height plus 4 and offsetY becomes the line height.
   */
  public final void addSpace(int lineHeight, boolean force) {
    // For example, with pendingSpace 1 and lineHeight 12, the height grows by 16, offsetY becomes
    // 12 and pendingSpace returns to 0.
    if (!force && pendingSpace == 0) {
      return;
    }
    pendingSpace = 0;
    height += lineHeight + 4;
    offsetY = lineHeight;
  }

  public final void addHeight(int delta) {
    height += delta;
  }

  /**
   * Any align attribute ORs bit 4 into align. A valign value is ORed in with the bits CssParser
   * computes for it.
   */
  protected void parseAlignment(Attributes attrs) {
    String value;
    value = attrs.getValue(null, "align");
    if (value != null) {
      align |= 4;
    }
    value = attrs.getValue(null, "valign");
    if (value != null) {
      align |= CssParser.parseVerticalAlign(value);
    }

  }

  /**
   * Only names found in CssParser.namedColors, looked up in lower case, change bgColor or
   * textColor; any other value leaves the current color as it is.
   */
  protected final void parseColors(Attributes attrs){
    Integer color;
    String value;

    value = attrs.getValue(null, "bgcolor");
    if (value != null) {
      value = value.toLowerCase();
      color = (Integer) CssParser.namedColors.get(value);
      if (color != null)
        bgColor = color.intValue();
    }
    value = attrs.getValue(null, "text");
    if (value != null) {
      value = value.toLowerCase();
      color = (Integer) CssParser.namedColors.get(value);
      if (color != null)
          textColor = color.intValue();

    }

  }

  /**
   * Alignment is OR-merged into h, and bordered is only ever switched on. The listener is copied
   * only together with a link command, which then decides the border.
   */
  public final void applyTo(FormItem h) {
    h.setFont(font);

    h.setTextColor(textColor);

    h.setBackground(bgColor);

    h.setName(name);

    int align0 = h.getAlign();
    align0 |= align;

    h.setAlign(align0);
    if(this.bordered > 0) {
      h.setBordered(true);
    }
    // css resources
    if (this.linkCommand != null) {
      h.setCommand(this.linkCommand);
      h.setListener(this.listener);
    }

    if(this.linkCommand != null) {
      h.setBordered((this.linkCommand.isBordered()));
    }

  }

  /**
   * Takes the inherited settings only. Background color, height, bordered flag, tag name, id,
   * class and inline style stay as they were.
   */
  public final void copyFrom(TextElement e) {
    font = e.font;
    textColor = e.textColor;
    name = e.name;
    align = e.align;
    lang = e.lang;

    linkCommand = e.linkCommand;
    listener = e.listener;

  }


  public final int getPendingSpace() {
    return pendingSpace;
  }

  public abstract void layout(Browser browser, BrowserPage page, Attributes attrs);

  public abstract void render(Browser browser, BrowserPage page, Attributes attrs);

  public abstract void parseElement(TextElement parentElement, String text, BrowserPage page);


  public final int getHeight() {
    return height;
  }

  public final void setHeight(int height) {
    this.height = height;
  }

  /**
   *
   * @param offsetY The offsetY to set.
   */
  public final void setOffsetY(int offsetY) {
    this.offsetY = offsetY;
  }

  /**
   * @return Returns the offsetY.
   */
  public final int getOffsetY() {
    return offsetY;
  }

  public final void setTextColor(int col) {
    textColor = col;
  }

  public final void setBgColor(int col) {
    bgColor = col;
  }

  /**
   * Any call sets the flag to 1, and c is not read, so applyTo will then border the target.
   */
  public final void setBordered(int c) {
    bordered = 1;
  }

  public final Font getFont() {
    return font;
  }

  public final void setFont(Font font) {
    this.font = font;
  }

  public final void setName(String str) {
    name = str;
  }

  /**
   * Throws when the tag name or the page is null. It returns quietly when the page has no style
   * sheet.
   */
  public final void applyStyles(String tagName, BrowserPage doc) {
      if(tagName == null || doc == null) throw new NullPointerException(
          "[applyStyle]name or page is null.");
      StyleSheetParser ss = doc.getStyleSheet();

      if(ss == null) return;

      //*******************************************************
      // set attributes from different style values and html style code
      //********************************************************

      // xhtml style sheet
      Style sty;

      //1) set style from the style sheet: tag, then class, then id
      if (style == null) {
          sty = ss.getStyle(tagName);

          if (sty != null)
              CssParser.applyStyle(this, sty.getValue());

          if (cssClass != null) {
              String itemValue;
              Vector items = StringUtil.split(cssClass, " ");
              for (int j = 0; j < items.size(); j++) {
                  itemValue = (String) items.elementAt(j);
                  if (itemValue != null) {
                      sty = ss.getStyle("." + itemValue.trim());

                      if (sty != null) {
                          CssParser.applyStyle(this, sty.getValue());
                      }
                  }
              }

          }

          if (id != null) {
              sty = ss.getStyle("#" + id);

              if (sty != null)
                  CssParser.applyStyle(this, sty.getValue());

          }

      }

  }

}
