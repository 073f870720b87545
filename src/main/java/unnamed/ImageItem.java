package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows an image, or its alt text in a frame while it has none (a page image not loaded yet).
 * Made with a width and height it keeps that size; otherwise it takes the size of its image, or
 * of the framed alt text.
 */
public class ImageItem extends FormItem {
    private Image image;
    private String alt;
    private int fixedWidth;
    private int fixedHeight;

    public ImageItem(Image image, String alt) {
        this.image = image;
        this.alt = alt;
        font = AppCanvas.getTheme().getFont("font");
    }

    public ImageItem(Image image, int width, int height, Font font, String alt) {
        this(image, alt);
        fixedWidth = width;
        fixedHeight = height;
        this.font = font;
    }

    /**
     * Without a fixed size the item takes the new image's size, so the caller lays out its parent
     * again (ComponentContainer.layoutChild). A null image shows the alt text again.
     */
    public void setImage(Image image) {
        this.image = image;
        layout();
        repaint();
    }

    public void layout() {
        if (fixedWidth > 0) {
            setSize(fixedWidth, fixedHeight);
        } else if (image != null) {
            setSize(image.getWidth(), image.getHeight());
        } else if (alt.length() > 0) {
            setSize(font.stringWidth(alt) + 4, font.getHeight() + 4);
        } else {
            setSize(0, 0);
        }
    }

    /**
     * Like a text link: UP and DOWN toggle the focus, so the container moves it on, and FIRE fires
     * the item's command.
     */
    public void onKey(int keyCode) {
        int action = AppCanvas.getInstance().getGameAction(keyCode);
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            action = 0;
        }
        if (action == Canvas.UP || action == Canvas.DOWN) {
            setFocused(!isFocused());
        } else if (action == Canvas.FIRE && command != null && listener != null) {
            listener.commandAction(command, this);
        }
    }

    public void paint(Graphics g) {
        Theme theme = AppCanvas.getTheme();
        if (image != null) {
            g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(theme.getColor("border.color"));
            g.drawRect(0, 0, width - 1, height - 1);
            g.setColor(theme.getColor("xhtml.fg.color"));
            g.setFont(font);
            g.drawString(alt, 2, 2, Graphics.TOP | Graphics.LEFT);
        }
        if (isFocused()) {
            g.setColor(theme.getColor("link.active.bg.color"));
            g.drawRect(0, 0, width - 1, height - 1);
        }
    }
}
