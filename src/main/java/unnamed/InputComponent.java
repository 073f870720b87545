/*
 * Draws one form control and handles its input, with the look and behaviour chosen by the type
 * byte: a wrapped text box, check box and radio button images, a hint label, a button gradient, a
 * dropdown, an editable address bar and a read-only address box. layoutElement sizes the item from
 * getSize() or computeSize() and wraps text into the lines vector. The paint helpers rebuild that
 * vector after setText or reset clears it. Key and pointer events toggle focus or forward the
 * item's command to its listener. For the editable address type, keys go to the MultiTapTextInput
 * created in the constructor; confirmUrl, stopUrlEdit and handleContextKey drive its pending text,
 * caret and editing state, and openUrl hands the address to a PageHandler listener.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public final class InputComponent extends FormItem {
    private String name;
    protected String text;
    /**
     * Restored by reset(); for check boxes and radio buttons only whether it is null matters,
     * since reset sets checked to defaultText != null.
     */
    private String defaultText;
    /**
     * Label drawn by type 4 and by the dropdown type 8 in place of text; computeSize also measures
     * it for those two types.
     */
    private String hint;
    private boolean enabled = true;
    /**
     * Upper bound used by computeSize: it caps the text box width, and the button and hint widths
     * are clamped to it minus their padding of 8 or 6.
     */
    private int maxWidth = 1000;
    /**
     * Selects the painting branch, the sizing rule and the key handling; the no-argument
     * constructor leaves it at 1 without setting font or creating urlInput.
     */
    private byte type = 1;
    /**
     * Width in 'W' characters for the text box; for types 10 and 11 computeSize treats it as a
     * pixel width and writes the clamped value back.
     */
    private int columnCount = 200;
    private int minWidth = 100;
    /**
     * Number of rows shown; computeSize multiplies the font height by it, and each paint helper
     * stops after this many wrapped lines.
     */
    private int visibleRows = 1;
    private boolean checked = false;
    /**
     * TextField constraint flags; when the PASSWORD bit is set, each drawn line is replaced by as
     * many asterisks as it has characters.
     */
    private int inputMode = 0;
    /**
     * Cache of wrapped text from StringUtil.wrapText; null means stale, and each paint helper
     * rewraps before drawing.
     */
    private Vector lines = null;
    /**
     * Multi-tap editor that only type 10 creates; it holds the caret, scroll offset, pending
     * character and pending text that the type 10 painter reads.
     */
    public MultiTapTextInput urlInput = null;
    /**
     * Width of the arrow box on the right of the dropdown, type 8; the text area of that type is
     * the item width minus this.
     */
    public static int DROPDOWN_WIDTH = 20;
    public static int PADDING = 4;
    public static int ITEM_GAP = 8;
    public static int LINE_WIDTH = 2;
    public static int ROW_HEIGHT = 16;
    public static int FOCUS_BORDER = 2;
    /**
     * Set by keyPressed and cleared at the end of keyReleased, so a release fires the command only
     * when the matching press reached this item.
     */
    private boolean pressed = false;

    public InputComponent() {
    }

    /**
     * Falls back to the theme's "font" entry when no font is set yet, and creates the multi-tap
     * editor only for type 10, which the address-editing methods need.
     */
    public InputComponent(byte type) {
        this.type = type;
        if (font == null)
            font = AppCanvas.getTheme().getFont("font");
        if (this.type == 10) {
            urlInput = new MultiTapTextInput(this);
        }
    }

    /**
     * Prefers the explicit size and falls back to computeSize. Text is wrapped only for types 1,
     * 10 and 11. The size becomes width and height only while both are still zero, so a size set
     * earlier is kept. Marking the element validated is what getValidatedWidth and
     * getValidatedHeight check.
     */
    public final void layoutElement() {
        int[] contentSize;
        if ((contentSize = getSize()) == null) {
            contentSize = computeSize();
        }
        if (type == 1 || type == 10 || type == 11) {
            lines = StringUtil.wrapText(text, font, contentSize[0], contentSize[1]);
        }
        if (width == 0 && height == 0) {
            width = contentSize[0];
            height = contentSize[1];
        }
        validated = true;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void paint(Graphics g) {
        // The background color is reloaded from the theme on every paint, so a theme change shows
        // up on the next repaint; a type outside the cases below draws nothing.
        backgroundColor = AppCanvas.getTheme().getColor("panel.bg.color");
        switch (type) {
            case 1:
                paintTextBox(g);
                break;
            case 2:
                paintCheckable(g);
                break;
            case 3:
                paintCheckable(g);
                break;
            // Hint label: draws hint as one truncated line; the focused fill takes precedence over
            // the checked fill, which takes precedence over the plain background fill.
            case 4: {
                int val = getVerticalAlign();
                int hal = getHorizontalAlign();
                Theme theme = AppCanvas.getTheme();
                int w = getWidth();
                int h = getHeight();
                g.setFont(font);
                if (isFocused()) {
                    g.setColor(theme.getColor("link.active.bg.color"));
                    g.fillRect(0, 0, w, h);
                } else if (checked) {
                    g.setColor(theme.getColor("bg.alt2.color"));
                    g.fillRect(0, 0, w, h);
                } else if (backgroundColor != -16777216) {
                    g.setColor(backgroundColor);
                    g.fillRect(0, 0, w, h);
                }
                int fontHeight = font.getHeight();
                String label = hint;
                int x = 0;
                int y = 0;
                // Vertical placement: 8 puts the text 3 pixels from the top, 16 puts it 3 pixels
                // above the bottom, and 32 centres it; any other value leaves y at 0. Example: h =
                // 20 and font height 12 with 32 gives y = 4.
                switch (val) {
                    case 8:
                        y = 3;
                        break;
                    case 16:
                        y = h - fontHeight - 3;
                        break;
                    case 32:
                        y = (h - fontHeight) / 2;
                        break;
                }
                // Horizontal placement: 1 centres but never starts left of 3, 2 right-aligns with
                // a 3 pixel margin, and 4 starts at 3. Example: w = 40 and label width 50 centred
                // gives 20 - 25 = -5, which is clamped to 3.
                switch (hal) {
                    case 1:
                        if ((x = w / 2 - font.stringWidth(label) / 2) < 3) {
                            x = 3;
                        }
                        break;
                    case 2:
                        x = w - font.stringWidth(label) - 3;
                        break;
                    case 4:
                        x = 3;
                        break;
                }
                if (isFocused()) {
                    g.setColor(theme.getColor("link.active.fg.color"));
                } else {
                    g.setColor(textColor);
                }
                // Truncation uses the room from x to the right edge, w - x, so the label never
                // runs past the item's right side.
                g.drawString(StringUtil.truncate(label, w - x, "...", font), x, y, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 5:
            case 6:
            case 7:
                paintButton(g);
                break;
            case 8: {
                int val = getVerticalAlign();
                int hal = getHorizontalAlign();
                Theme theme = AppCanvas.getTheme();
                // The label area excludes the arrow box, so every text position and the truncation
                // width below use this narrower w.
                int w = getWidth() - DROPDOWN_WIDTH;
                int h = getHeight();
                g.setFont(font);
                g.setColor(theme.getColor("input.menu.unsel.bg.color"));
                g.fillRect(2, 2, w - 3, h - 3);
                int fontHeight = font.getHeight();
                String label = hint;
                int x = 0;
                int y = 0;
                switch (val) {
                    case 8:
                        y = 3;
                        break;
                    case 16:
                        y = h - fontHeight - 3;
                        break;
                    case 32:
                        y = (h - fontHeight) / 2;
                        break;
                }
                switch (hal) {
                    case 1:
                        if ((x = w / 2 - font.stringWidth(label) / 2) < 3) {
                            x = 3;
                        }
                        break;
                    case 2:
                        x = w - font.stringWidth(label) - 3;
                        break;
                    case 4:
                        x = 3;
                        break;
                }
                g.setColor(theme.getColor("input.menu.border.color"));
                g.drawRect(2, 2, w - 4, h - 4);
                // The arrow box starts at w - 2 and spans DROPDOWN_WIDTH. The triangle sits at
                // fixed offsets 3 to 14 pixels into it, 2/5 of the height down. Example: h = 25
                // puts the triangle's top edge at y 10 and its tip at y 15.
                g.drawRect(w - 2, 2, DROPDOWN_WIDTH, h - 4);
                g.setColor(theme.getColor("input.menu.dropdownbox.bg.color"));
                g.fillRect(w - 1, 3, DROPDOWN_WIDTH - 1, h - 5);
                g.setColor(theme.getColor("input.menu.dropdownbox.arrow.color"));
                g.fillTriangle(w + 3, h * 2 / 5, w + 14, h * 2 / 5, w + 9, h * 2 / 5 + 5);
                g.setColor(theme.getColor("input.menu.line.color"));
                g.drawLine(2, 3, w - 3, 3);
                g.drawLine(3, 3, 3, h - 3);
                // The focused state refills the inner area over the highlight lines just drawn,
                // and the text colour is then chosen to match it.
                if (isFocused()) {
                    g.setColor(theme.getColor("input.menu.sel.bg.color"));
                    g.fillRect(3, 3, w - 4, h - 5);
                }
                if (!isFocused()) {
                    g.setColor(theme.getColor("input.menu.unsel.fg.color"));
                } else {
                    g.setColor(theme.getColor("input.menu.sel.fg.color"));
                }
                g.drawString(StringUtil.truncate(label, w - x, "...", font), x, y + 1, Graphics.TOP | Graphics.LEFT);
                break;
            }
            // Editable address bar: first paints a two-tone strip across the full canvas width
            // behind the item, then the fill, icon, frame and text, scrolled so the caret stays in
            // view.
            case 10:
                InputComponent wgt = this;
                Theme theme = AppCanvas.getTheme();
                int w = wgt.getWidth();
                // This type is drawn 5 pixels taller than its layout height, while the strip and
                // the background fill below still use the unextended height field.
                int h = wgt.getHeight() + 5;

                // The clip is saved so the strip can extend outside the item from -Theme.MARGIN to
                // the canvas width, then restored before the item itself is drawn.
                int oldClipX = g.getClipX();
                int oldClipY = g.getClipY();
                int oldClipW = g.getClipWidth();
                int oldClipH = g.getClipHeight();
                g.setClip(-Theme.MARGIN, 0, AppCanvas.getInstance().getWidth(), h);
                g.setColor(theme.getColor("input.url.clip.top.color"));
                g.fillRect(-Theme.MARGIN, oldClipY, AppCanvas.getInstance().getWidth(),
                        wgt.height / 2);
                g.setColor(theme.getColor("input.url.clip.bottom.color"));
                g.fillRect(-Theme.MARGIN, oldClipY + wgt.height / 2, AppCanvas
                        .getInstance().getWidth(), wgt.height);
                g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);

                g.setFont(wgt.font);
                int fontHeight = wgt.font.getHeight();
                int stringWidth = wgt.font.stringWidth(wgt.text);
                int x = 4;
                int y = wgt.height / 2 - fontHeight / 2;

                if (wgt.backgroundColor != -16777216) {
                    g.setColor(wgt.backgroundColor);
                    g.fillRect(2, 3, wgt.width - 3, wgt.height - 3);
                }

                if (wgt.isFocused()) {
                    g.setColor(theme.getColor("input.url.sel.bgcolor"));
                    g.fillRect(1, 2, w - 2, h - 2);
                }

                try {
                    // The icon is loaded from resources on every paint; if loading fails, the
                    // error is logged and text starts at x = 4 instead of just after the icon.
                    Image urlImage = Image.createImage("/images/url.png");
                    g.drawImage(urlImage, 3, 5,
                            Graphics.TOP | Graphics.LEFT);
                    x = 4 + urlImage.getWidth();
                } catch (Exception e) {
                    Log.error("failed to create url.png", e);
                }

                g.setColor(theme.getColor("input.url.border.color"));
                g.drawRect(2, 3, w - 4, h - 4);

                if (wgt.isFocused()) {
                    g.setColor(theme.getColor("input.sel.border.color"));
                    g.drawRect(1, 2, w - 2, h - 8);
                }

                if (wgt.urlInput == null) {
                    throw new NullPointerException(
                            "mURLPrivate be null");
                }
                // The caret may move across the width minus 64 pixels, so widths below 64 are
                // rejected instead of producing a negative threshold.
                if (w < 64) {
                    throw new IllegalArgumentException("width " + w);
                }
                wgt.urlInput.threshold = w
                        - 64;
                // Clipping to the text window keeps scrolled text from drawing over the icon on
                // the left or past the frame.
                g.setClip(x, 4, w - x, h - 4);

                int caretPositionX = wgt.urlInput.caret.getX();
                int caretPositionY = wgt.urlInput.caret.getY();
                // scroll the text so that the caret stays inside the visible area
                int absoluteCaretX = x + wgt.urlInput.scrollOffset
                        + caretPositionX;
                // Example: with x = 20, scrollOffset = 0, threshold = 100 and the caret at 130,
                // absoluteCaretX is 150, which is 30 past 120. The offset becomes -30 and the
                // caret is drawn at 120. A caret left of x shifts the text right by the shortfall
                // instead.
                if (absoluteCaretX < x) {
                    wgt.urlInput.scrollOffset += x - absoluteCaretX;
                } else if (absoluteCaretX > x + wgt.urlInput.threshold) {
                    wgt.urlInput.scrollOffset -= (absoluteCaretX - (x + wgt.urlInput.threshold));
                }
                // From here x is the scrolled text origin, so committed text, pending highlights
                // and caret all move together.
                x += wgt.urlInput.scrollOffset;

                // A pending multi-tap character is shown as a filled cell at the caret position,
                // as wide as that character.
                if (wgt.urlInput.pendingChar != 0) {
                    g.setColor(theme
                            .getColor("input.url.active.fg.color"));
                    String toDraw = String.valueOf(wgt.urlInput.pendingChar);
                    g.fillRect(x + caretPositionX, y + caretPositionY + 1,
                            wgt.font.stringWidth(toDraw), fontHeight);
                }

                // Pending text goes right after the committed text, at x plus the text's width,
                // over a highlight as wide as the pending text.
                String activeText = wgt.urlInput.getPendingText();
                if (activeText != null && activeText.length() > 0) {
                    g.setColor(theme
                            .getColor("input.url.active.fg.color"));
                    g.fillRect(x + stringWidth, y + 1, wgt.font
                                    .stringWidth(activeText), fontHeight
                    );
                }

                if (!wgt.isFocused()) {
                    g
                            .setColor(theme
                                    .getColor("input.url.unsel.string.color"));
                } else {
                    g.setColor(theme
                            .getColor("input.url.sel.string.color"));
                }
                g.drawString(wgt.text, x, y + 3, Graphics.TOP | Graphics.LEFT);

                if (activeText != null && activeText.length() > 0) {
                    g.drawString(activeText, x + stringWidth, y + 3,
                            Graphics.TOP | Graphics.LEFT);
                }

                // The caret is a vertical line one font height tall, drawn only while the editor
                // reports it visible.
                if (wgt.urlInput.caret.isVisible()) {
                    g.drawLine(x + caretPositionX, y + caretPositionY, x
                                    + caretPositionX, y + caretPositionY + fontHeight
                    );
                }
                break;
            case 11:
                paintUrlBox(g);
                break;
        }
    }

    /**
     * Rewraps text if setText or reset cleared lines. It then fills four bands of about a quarter
     * of the inner height each with successive theme colours. Example: h = 26 gives a quarter of
     * 6, with bands starting at y 2, 7, 13 and 19.
     */
    private void paintButton(Graphics g) {

        if (lines == null) {
            int[] size;
            if ((size = getSize()) == null) {
                size = computeSize();
            }
            lines = StringUtil.wrapText(text, font, size[0], size[1]);
        }
        int val = getVerticalAlign();
        int hal = getHorizontalAlign();
        Theme theme = AppCanvas.getTheme();
        int w = getWidth();
        int h = getHeight();
        g.setFont(font);
        Vector ls = this.lines;
        g.setColor(theme.getColor("input.button.bg1.color"));
        g.fillRect(2, 2, w - 4, h - 2);
        g.setColor(theme.getColor("input.button.bg2.color"));
        g.fillRect(2, 2 + (h - 2) / 4 - 1, w - 4, (h - 2) / 4 + 1);
        g.setColor(theme.getColor("input.button.bg3.color"));
        g.fillRect(2, 2 + (h - 2) / 2 - 1, w - 4, (h - 2) / 4 + 1);
        g.setColor(theme.getColor("input.button.bg4.color"));
        g.fillRect(2, 2 + 3 * (h - 2) / 4 - 1, w - 4, (h - 2) / 4);

        int lineHeight = font.getHeight();
        int numberOfLines = ls.size();
        int totalHeight = lineHeight * ls.size();
        // At most visibleRows lines are drawn. totalHeight counts every wrapped line, so bottom
        // and centred placement also reserve room for lines that are not drawn.
        for (int i = 0; i < numberOfLines && i < visibleRows; i++) {
            String theText = (String) ls.elementAt(i);

            // Masking is applied per line after wrapping, so the mask keeps each line's character
            // count.
            if ((inputMode & TextField.PASSWORD) == TextField.PASSWORD) {

                String tmp = "";
                int len = theText.length();
                for (int j = 0; j < len; j++) {
                    tmp = tmp + "*";
                }
                theText = tmp;
            }
            int x = 0;
            int y = 0;
            // Same alignment codes as the hint label, but with a 4 pixel margin and a per-line
            // offset. Example: centred, h = 30 and two lines of height 12 give totalHeight 24, so
            // the rows start at y 3 and 15.
            switch (val) {
                case 8:
                    y = lineHeight * i + 4;
                    break;
                case 16:
                    y = h - totalHeight + lineHeight * i - 4;
                    break;
                case 32:
                    y = h / 2 - totalHeight / 2 + lineHeight * i;
                    break;
            }
            switch (hal) {
                case 4:
                    x = 4;
                    break;
                case 2:
                    x = w - font.stringWidth(theText) - 4;
                    break;
                case 1:
                    x = w / 2 - font.stringWidth(theText) / 2;
                    break;
            }
            if (!isFocused()) {
                g.setColor(textColor);
            } else {
                g.setColor(theme.getColor("input.active.fg.color"));
            }
            g.drawString(theText, x, y + 1, Graphics.TOP | Graphics.LEFT);
        }


        // Focus adds an outer frame in the selection colour. The inner frame below uses whichever
        // colour was set last: the selection colour when focused, the button border colour
        // otherwise.
        if (isFocused()) {
            g.setColor(theme.getColor("input.sel.border.color"));
            g.drawRect(1, 1, w - 2, h - 2);
        } else {
            g.setColor(theme.getColor("input.button.border.color"));
        }

        g.drawRect(2, 2, w - 4, h - 4);
    }

    /**
     * Draws a framed box with a line along the top and left edges. When focused, it adds a
     * selection frame and fill, then draws the wrapped lines shifted 2 pixels inside the frame.
     */
    private void paintTextBox(Graphics g) {

        if (lines == null) {
            int[] size;
            if ((size = getSize()) == null) {
                size = computeSize();
            }
            lines = StringUtil.wrapText(text, font, size[0], size[1]);
        }
        int val = getVerticalAlign();
        int hal = getHorizontalAlign();
        Theme theme = AppCanvas.getTheme();
        int w = getWidth();
        int h = getHeight();
        g.setFont(font);
        Vector ls = this.lines;
        int roomHeight = font.getHeight();
        int numberOfLines = ls.size();
        int totalHeight = roomHeight * ls.size();
        // Any background colour other than -16777216 fills the box; with that value the background
        // is left unpainted.
        if (backgroundColor != -16777216) {
            g.setColor(backgroundColor);
            g.fillRect(2, 2, w - 3, h - 3);
        }
        g.setColor(theme.getColor("input.text.border.color"));

        g.drawRect(2, 2, w - 4, h - 4);
        g.setColor(theme.getColor("input.text.line.color"));
        g.drawLine(2, 2, w - 3, 2);
        g.drawLine(2, 2, 2, h - 3);
        if (isFocused()) {
            g.setColor(theme.getColor("input.sel.border.color"));
            g.drawRect(1, 1, w - 2, h - 2);
            g.setColor(theme.getColor("input.text.sel.bg.color"));
            g.fillRect(3, 3, w - 6, h - 6);
        }

        // Rows are placed by the same rules as in paintButton; the extra 2 pixel offset at
        // drawString clears the border.
        for (int i = 0; i < numberOfLines && i < visibleRows; i++) {
            String theText = (String) ls.elementAt(i);

            if ((inputMode & TextField.PASSWORD) == TextField.PASSWORD) {
                String tmp = "";
                int len = theText.length();
                for (int j = 0; j < len; j++) {
                    tmp = tmp + "*";
                }
                theText = tmp;
            }
            int x = 0;
            int y = 0;
            switch (val) {
                case 8:
                    y = roomHeight * i + 4;
                    break;
                case 16:
                    y = h - totalHeight + roomHeight * i - 4;
                    break;
                case 32:
                    y = h / 2 - totalHeight / 2 + roomHeight * i;
                    break;
            }
            switch (hal) {
                case 4:
                    x = 4;
                    break;
                case 2:
                    x = w - font.stringWidth(theText) - 4;
                    break;
                case 1:
                    x = w / 2 - font.stringWidth(theText) / 2;
                    break;
            }
            if (isFocused()) {
                g.setColor(theme
                        .getColor("input.text.sel.string.color"));
            } else {
                g.setColor(theme
                        .getColor("input.text.unsel.string.color"));
            }
            g.drawString(theText, x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Read-only address box: shares the strip, fills and frames of the type 10 branch, but draws
     * wrapped lines next to a logo image and has no caret or scrolling.
     */
    private void paintUrlBox(Graphics g) {

        if (lines == null) {
            int[] size;
            if ((size = getSize()) == null) {
                size = computeSize();
            }
            lines = StringUtil.wrapText(text, font, size[0], size[1]);
        }
        int val = getVerticalAlign();
        int hal = getHorizontalAlign();
        Theme theme = AppCanvas.getTheme();
        int w = getWidth();
        int h = getHeight() + 5;

        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipW = g.getClipWidth();
        int oldClipH = g.getClipHeight();
        // Unlike type 10, the strip here is split using the extended height h, so its two halves
        // follow the taller box.
        g.setClip(-Theme.MARGIN, 0, AppCanvas.getInstance().getWidth(), h);
        g.setColor(theme.getColor("input.url.clip.top.color"));
        g.fillRect(-Theme.MARGIN, oldClipY, AppCanvas.getInstance().getWidth(),
                h / 2);
        g.setColor(theme.getColor("input.url.clip.bottom.color"));
        g.fillRect(-Theme.MARGIN, oldClipY + h / 2, AppCanvas.getInstance()
                .getWidth(), h);
        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
        g.setFont(font);
        Vector ls = this.lines;
        int roomHeight = font.getHeight();
        int numberOfLines = ls.size();
        int totalHeight = roomHeight * ls.size();

        if (backgroundColor != -16777216) {
            g.setColor(backgroundColor);
            g.fillRect(2, 3, w - 3, h - 3);
        }

        if (isFocused()) {
            g.setColor(theme.getColor("input.url.sel.bgcolor"));
            g.fillRect(1, 2, w - 2, h - 2);
        }

        // imageWidth stays 0 if the logo fails to load, so left-aligned text then starts at x = 4.
        int imageWidth = 0;
        try {
            Image logoImage = Image.createImage("/images/baidu.png");

            g.drawImage(logoImage, 3, 5, Graphics.TOP | Graphics.LEFT);
            imageWidth = logoImage.getWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < numberOfLines && i < visibleRows; i++) {
            String theText = (String) ls.elementAt(i);

            if ((inputMode & TextField.PASSWORD) == TextField.PASSWORD) {

                String tmp = "";
                int len = theText.length();
                for (int j = 0; j < len; j++) {
                    tmp = tmp + "*";
                }
                theText = tmp;
            }
            int x = 0;
            int y = 0;
            switch (val) {
                case 8:
                    y = roomHeight * i + 4;
                    break;
                case 16:
                    y = h - totalHeight + roomHeight * i - 4;
                    break;
                case 32:
                    y = h / 2 - totalHeight / 2 + roomHeight * i;
                    break;
            }
            switch (hal) {
                case 4:
                    x = imageWidth + 4;
                    break;
                case 2:
                    x = w - font.stringWidth(theText) - 4;
                    break;
                case 1:
                    x = w / 2 - font.stringWidth(theText) / 2;
                    break;
            }
            if (!isFocused()) {
                g
                        .setColor(theme
                                .getColor("input.url.unsel.string.color"));
            } else {
                g.setColor(theme
                        .getColor("input.url.sel.string.color"));
            }
            g.drawString(theText, x, y + 3, Graphics.TOP | Graphics.LEFT);
        }

        // Frames are drawn after the text, so they sit on top of any text that reaches the edges.
        g.setColor(theme.getColor("input.url.border.color"));
        g.drawRect(2, 3, w - 4, h - 4);

        if (isFocused()) {
            g.setColor(theme.getColor("input.sel.border.color"));
            g.drawRect(1, 2, w - 2, h - 8);
        }
    }

    /**
     * The explicit size, when set, is used only to place the focus frames; the image is always
     * drawn at (1, 1). Type 3 uses the check box images, and type 2 uses the radio images, each
     * chosen by checked. A failed image load prints the stack trace and draws no box.
     */
    private void paintCheckable(Graphics g) {

        Theme theme = AppCanvas.getTheme();

        int x = 0;
        int y = 0;
        int w;
        int h;
        if (getSize() == null) {
            w = getWidth();
            h = getHeight();
        } else {
            w = getSize()[0];
            h = getSize()[1];
        }

        if (type == 3) {
            try {
                Image checkBox = null;
                if (this.checked) {
                    checkBox = Image.createImage("/images/cbsel.png");
                } else {
                    checkBox = Image.createImage("/images/cbunsel.png");
                }
                g.drawImage(checkBox, 1, 1, Graphics.TOP | Graphics.LEFT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Image radioBox = null;
                if (this.checked) {
                    radioBox = Image.createImage("/images/rbsel.png");
                } else {
                    radioBox = Image.createImage("/images/rbunsel.png");
                }
                g.drawImage(radioBox, 1, 1, Graphics.TOP | Graphics.LEFT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (isFocused()) {
            g.setColor(theme.getColor("input.checkbox.border.color"));
            g.drawRect(2, 2, w - 4, h - 4);
            g.drawRect(1, 1, w - 2, h - 2);
        }
    }

    /**
     * For check boxes and radio buttons, checked becomes true exactly when a default text exists.
     * For other types, text is restored only when a default exists, and lines is cleared so the
     * next paint rewraps it.
     */
    public final void reset() {
        if (type == 3 || type == 2) {
            checked = defaultText != null;
        } else {
            if (defaultText != null) {
                text = defaultText;
                lines = null;
            }
        }
        invalidate();
    }

    public final byte getType() {
        return type;
    }

    public final void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public final int getMinWidth() {
        return minWidth;
    }

    public final void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getText() {
        return text;
    }

    /**
     * Clearing lines forces the next paint or layout to rewrap the new text before drawing it.
     */
    public final void setText(String text) {
        this.text = text;

        lines = null;
        invalidate();
    }

    /**
     * For the address editor, sets the caret's length and pixel width to the default text, placing
     * the caret after it. An empty default leaves the caret unchanged. With urlInput present,
     * defaultText must be non-null because its length is read.
     */
    public final void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        if (urlInput != null && defaultText.length() > 0) {
            urlInput.caret.setLength(defaultText.length());
            urlInput.caret.setWidth(font.stringWidth(defaultText));
        }
    }

    public final int getInputMode() {
        return inputMode;
    }

    public final void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public final void setVisibleRows(int visibleRows) {
        this.visibleRows = visibleRows;
    }

    /**
     * Invalidates after the change because every painter chooses its colours and frames from
     * isFocused().
     */
    public final void setFocused(boolean b) {
        super.setFocused(b);
        invalidate();
    }

    /**
     * Each width rule clamps first and then adds the type's padding; types without a rule here,
     * such as 2 and 3, get a fixed 16 by 16. Example for type 1: 'W' 8 pixels wide and 200 columns
     * give 1608, capped to maxWidth 1000, and height is font height times visibleRows plus 8.
     */
    public final int[] computeSize() {
        int width, height;
        if (type == 1) {
            width = font.charWidth('W') * columnCount + 8;
            if (width > maxWidth) {
                width = maxWidth;
            }
            height = font.getHeight() * visibleRows + 8;
            return new int[]{width, height};
        } else if (type == 5 || type == 7 || type == 6) {
            width = maxWidth - 8;
            if (text != null) {
                int w = font.stringWidth(text);
                if (w < width) {
                    width = w;
                }
            }
            height = font.getHeight() * visibleRows + 8;
            return new int[]{width + 8, height};
        } else if (type == 4 || type == 8) {
            width = maxWidth - 6;
            if (hint != null) {
                int w = font.stringWidth(hint);
                if (w < width) {
                    width = w;
                }
            }
            height = font.getHeight() * visibleRows + 6;
            return new int[]{width + 6, height};
        } else if (type == 10 || type == 11) {
            if (columnCount > maxWidth) {
                columnCount = maxWidth;
            }
            if (columnCount < AppCanvas.getInstance().getWidth() - 2 * Theme.MARGIN) {
                columnCount = AppCanvas.getInstance().getWidth() - 2 * Theme.MARGIN;
            }
            width = columnCount;
            height = font.getHeight() + 8;

            return new int[]{width, height};
        } else
            return new int[]{16, 16};
    }

    /**
     * Reads getSize() rather than the width field, and throws until layoutElement has marked the
     * element validated.
     */
    public final int getValidatedWidth() {
        if (!validated) {
            throw new IllegalStateException("The element is not validated.");
        }
        return getSize()[0];
    }

    public final int getValidatedHeight() {
        if (!validated) {
            throw new IllegalStateException("The element is not validated.");
        }
        return getSize()[1];
    }

    /**
     * With both a command and a listener, a tap toggles focus and fires the command when the item
     * becomes focused; type 5 fires on every tap, including one that removes focus.
     */
    protected final void pointerReleased(int x, int y) {
        if (command != null && listener != null) {
            setFocused(!isFocused());
            if (isFocused() || type == 5) {
                listener.commandAction(command, this);
            }
        }
        super.pointerReleased(x, y);
    }

    public final void keyPressed(int key) {
        pressed = true;
        super.keyPressed(key);
    }

    /**
     * Type 10 sends every key to the multi-tap editor. For type 4 with a command and a PageHandler
     * listener, digits, the delete code and left/right are offered to handleKey first. When
     * handleKey returns false, or that case does not apply, arrows toggle focus and other keys may
     * fire the command.
     */
    public final void keyReleased(int keyCode) {
        int gameAction = AppCanvas.getInstance().getGameAction(keyCode);
        // Key code compared as the delete key here; handleContextKey uses the same value.
        int keyDelete = -8;

        if (type == 10) {
            if (urlInput == null) {
                throw new NullPointerException(
                        "mURLPrivate should not be null.");
            }
            urlInput.handleKey(keyCode);
        } else if (command == null || listener == null
                || type != 4
                || !((keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
                || keyCode == keyDelete || gameAction == Canvas.LEFT
                || gameAction == Canvas.RIGHT)
                || !(listener instanceof PageHandler)
                || !((PageHandler) listener).handleKey(keyCode)) {
            // keys not consumed by the page handler toggle focus or fire the command
            boolean isArrow = gameAction == Canvas.LEFT
                    || gameAction == Canvas.DOWN
                    || gameAction == Canvas.RIGHT
                    || gameAction == Canvas.UP;
            if (!isArrow) {
                boolean isClickKey = type == 1
                        || gameAction == Canvas.FIRE;
                // Only type 1 or the fire action counts as a click, and pressed ensures the press
                // also landed on this item before the command fires.
                if (command != null && listener != null && isClickKey && pressed) {
                    listener.commandAction(command, this);
                }
            } else {
                setFocused(!isFocused());
            }
        }
        // pressed is reset after every release, whichever branch handled it.
        pressed = false;
        super.keyReleased(keyCode);
    }

    public final void setEnabled(boolean b) {
        enabled = b;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean b) {
        checked = b;
    }

    public final String getHint() {
        return hint;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public final void fireCommand() {
        if (command != null && listener != null) {
            listener.commandAction(command, this);
        }

    }

    public final void openUrl() {
        if (command != null && listener != null && listener instanceof PageHandler) {
            if (text.trim().equals("") || text.trim().equals("www.")) {
                AppCanvas.getInstance().showAlert(
                        Messages.get("InputComponent.inputurl"),
                        (byte) 2, (byte) 2, null,
                        null);
            } else {
                ((PageHandler) listener).loadUrl("http://" + text);
            }
        }
    }

    /**
     * For type 10 only: commits the pending text, clears the pending multi-tap character and ends
     * editing, in that order, before opening the address.
     */
    public final void confirmUrl() {
        if (type == 10) {
            urlInput.commitPendingText();
            urlInput.pendingChar = 0;
            urlInput.setEditing(false);
            openUrl();
        }
    }

    /**
     * Same sequence as confirmUrl, but it discards the pending text instead of committing it and
     * opens nothing.
     */
    public final void stopUrlEdit() {
        if (type == 10) {
            urlInput.clearPendingText();
            urlInput.pendingChar = 0;
            urlInput.setEditing(false);
        }
    }

    /**
     * Ignores keys unless the editor is editing. The clear key ends editing, and digits and the
     * delete code go straight to the multi-tap editor.
     */
    public final void handleContextKey(int key) {
        if (urlInput == null) {
            throw new NullPointerException(
                    "mContextInput should not be null.");
        }
        if (!urlInput.editing) {
            return;
        }

        if (key == Browser.KEY_CLEAR) {
            urlInput.setEditing(false);
            return;
        }

        if ((key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9)
                || key == -8) {
            urlInput.handleKey(key);
            return;
        }

        // Reads the text of whichever InputComponent has canvas focus, which need not be this
        // item; a focused item of another class leaves typedUrl null.
        FormItem itemNow = AppCanvas.getInstance().getFocused();
        String typedUrl = null;
        if (itemNow != null) {
            if (itemNow instanceof InputComponent) {
                typedUrl = ((InputComponent) itemNow).text;
            }
        }

        int gameAction = AppCanvas.getInstance().getGameAction(key);

        boolean isHorizontal = gameAction == Canvas.LEFT
                || gameAction == Canvas.RIGHT;
        // Left or right re-enters editing, copies the focused item's text into this one, drops any
        // pending suggestion, then moves the caret one step left or to the end.
        if (isHorizontal) {
            urlInput.setEditing(true);
            if (typedUrl != null) {
                setText(typedUrl);
            }
            urlInput.clearPendingText();
            if (gameAction == Canvas.LEFT) {
                urlInput.moveCaretLeft();
            } else {
                urlInput.moveCaretToEnd();
            }
        } else if (gameAction == Canvas.DOWN
                || gameAction == Canvas.UP) {
            // Up or down shows the rest of the focused text as pending text when it extends this
            // item's text. Example: text "ab" and focused text "abcd" give pending "cd".
            if (typedUrl != null && typedUrl.startsWith(text)) {
                urlInput.setPendingText(typedUrl
                        .substring(text.length()));
                invalidate();
            }

        }

    }

    /**
     * Only a PageHandler listener is notified, through onHide; any other listener is left alone.
     */
    public final void updateCommandState() {
        if (listener instanceof PageHandler) {
            ((PageHandler) listener).onHide();
        }
    }


}
