/*
 * Lays out an optional image and an optional text side by side in one row of fixed width. The text
 * is wrapped to the width left after the image, and the row's height is the taller of the two.
 * With width 240, a 40×30 image and text that wraps to 36 pixels, the text gets 200 and the row is
 * 240×36. Commands and listeners go to the text part when there is one, otherwise to the image.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * A container of text component and image item <br>
 * 
 */
public final class ImageTextItem extends ComponentContainer {

    private ImageItem imgItem = null;

    private TextComponent textItem = null;

    public ImageTextItem(Image image) {
        // The short constructors use the full canvas width and font size 12, with only one of
        // image or text.
        this(image, null, false, AppCanvas.getInstance().getWidth(), 12);
    }

    public ImageTextItem(String text) {
        this(null, text, false, AppCanvas.getInstance().getWidth(), 12);
    }

    public ImageTextItem(Image image, String text, boolean imgFirst,
            int width, int fontSize) {
        super(new ContainerLayout(0));
        int left = width;
        int height = 0;

        if (image != null) {
            imgItem = new ImageItem(image, "");
            imgItem.setFont(fontSize);
            imgItem.validate();
            height = image.getHeight();
            left -= image.getWidth();
        }

        if (text != null) {
            textItem = new TextComponent(text, left);
            textItem.setAlign(99);
            textItem.setId("xhtml.fg.color");
            textItem.setFont(fontSize);
            textItem.validate();
            int h = textItem.getHeight();
            if (h > height) {
                height = h;
            }
        }

        if (imgFirst) {
            if (imgItem != null) {
                addChild(imgItem);
            }
            if (textItem != null) {
                addChild(textItem);
            }
        } else {
            if (textItem != null) {
                addChild(textItem);
            }
            if (imgItem != null) {
                addChild(imgItem);
            }
        }

        setSize(width, height);
    }

    /**
     * Builds a link row: the text is a TextComponent created with id and tag, colored by the link
     * style id and put in state 2 after validation.
     */
    public ImageTextItem(int id, Image image, String text, int tag,
            boolean imgFirst, int width, int fontSize) {
        super(new ContainerLayout(0));
        int height = 0;
        int left = width;

        if (image != null) {
            imgItem = new ImageItem(image, "");
            imgItem.setFont(fontSize);
            imgItem.validate();
            height = image.getHeight();
            left -= image.getWidth();
        }

        if (text != null) {
            textItem = new TextComponent(id, text, tag, left);
            textItem.setAlign(99);
            textItem.setId("link.fg.color");
            textItem.setFont(fontSize);
            textItem.validate();
            textItem.setState((byte) 2);
            int h = textItem.getHeight();
            if (h > height) {
                height = h;
            }
        }

        // Together, these three checks put the text before the image by default, or the image
        // before the text when imgFirst is set.
        if (textItem != null && !imgFirst) {
            addChild(textItem);
        }
        if (imgItem != null) {
            addChild(imgItem);
        }
        if (textItem != null && imgFirst) {
            addChild(textItem);
        }

        setSize(width, height);
    }

    public void addCommand(Command cmd) {
        // Only one part receives the command; an item with neither part ignores it.
        if (textItem != null) {
            textItem.addCommand(cmd);
        } else if (imgItem != null) {
            imgItem.addCommand(cmd);
        }
    }

    public void setListener(Button listener) {
        if (textItem != null) {
            textItem.setListener(listener);
        } else if (imgItem != null) {
            imgItem.setListener(listener);
        }

    }

    public void setCommandListener(TextCommandListener listener) {
        if (textItem != null) {
            textItem.setCommandListener(listener);
        } else if (imgItem != null) {
            imgItem.setCommandListener(listener);
        }
    }

    /**
     * @return the textItem
     */
    public TextComponent getTextItem() {
        // Null when the item was built without text.
        return textItem;
    }
}
