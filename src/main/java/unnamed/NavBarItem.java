/*
 * Draws a single line of navigation-bar text, vertically centred, with colours inverted once it
 * has been selected.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class NavBarItem extends Control {
    
    private int state = 0;
    private String text;
    private boolean active = true;
    private Theme theme;
    private Font font;
    
    public final boolean isFocusable() {
        return active;
    }
    
    public final void paint(final Graphics graphics) {
        final int h = font.getHeight();
        // Centres one font line: height 20 and font height 12 give top 4.
        final int top = getHeight() / 2 - h / 2;

        if (state == 0) {
            if (backgroundColor != -0x1000000) {
                graphics.setColor(backgroundColor);
                graphics.fillRect(0, top, getWidth(), h);
            }
            graphics.setColor(textColor);
        } else {
            graphics.setColor(textColor);
            graphics.fillRect(0, top, getWidth(), h);
            graphics.setColor(backgroundColor);
        }
        graphics.setFont(font);
        graphics.drawString(text, 0, top, Graphics.TOP | Graphics.LEFT);
    }
    
    public NavBarItem(final String text) {
        this.text = text;
        theme = AppCanvas.getTheme();
        font = theme.getFont("navbar.font");
    }
    
    /**
     * Each call advances state; only the first returns true, and from the third call on
     * isFocusable reports false.
     */
    public final boolean isSelectable() {
        state++;
        if (state >= 3) {
            active = false;
        }

        if (state == 1) {
            return true;
        }
        return false;
    }
}
