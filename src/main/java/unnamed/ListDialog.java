/*
 * Builds a scrollable single-column dialog of text and image items, attaching link commands whose
 * actions go to the dialog's listener, to the application's Browser, or to BrowserTest.instance.
 * By default the dialog is its own listener and forwards item commands to the configured Browser.
 */
package unnamed;

import gr.talretix.main.BrowserTest;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class ListDialog extends Dialog implements TextCommandListener {
    
    protected Browser commandHandler;
    private AppCanvas display;
    private TextCommandListener listener = null;
    
    public ListDialog() {
        super(new ComponentContainer(new ContainerLayout(1)), 1, true);
        commandHandler = AppConfig.getInstance().getBrowser();
        display = AppCanvas.getInstance();
        // Itself as listener, so commands from link items reach commandAction below.
        listener = this;
        setCommandListener(this);
        setScrollable(true);
    }
    
    /**
     * Replaces both the listener given to link items added later and the dialog's own command
     * listener; items added earlier keep the old one.
     */
    public final void setListener(final TextCommandListener listener) {
        this.listener = listener;
        setCommandListener(listener);
    }
    
    public final void addText(final String text) {
        content.addChild(new ImageTextItem(text));
    }
    
    /**
     * Picks one of four item kinds from whether href and image are blank after trimming; text that
     * is blank adds nothing at all.
     */
    public final void addLink(String text, final String href, String image) {
        ImageTextItem text_item;
        Command cmd;
        
        // A non-empty image path gets a leading "/", the resource-path form Image.createImage
        // expects.
        if (!image.equals("") && !image.startsWith("/")) {
            image = "/" + image;
        }
        
        if (text.trim().equals("")) {
            return;
        }
        
        if (href.trim().equals("") && image.trim().equals("")) { // pure text
            text_item = new ImageTextItem(text);
            content.addChild(text_item);
        }
        
        if (!href.trim().equals("") && image.trim().equals("")) { // anchor text
            // The command carries href so the listener can open it; it is labelled "url".
            cmd = new ActionCommand("url", Command.OK, 1, href); // "OK"
            text_item = new ImageTextItem(text);
            text_item.addCommand(cmd);
            text_item.setCommandListener(listener);
            content.addChild(text_item);
        }
        
        if (href.trim().equals("") && !image.trim().equals("")) { // image
            try {
                // If the image fails to load, the failure is logged and no item is added.
                text_item = new ImageTextItem(Image.createImage(image), text, true, display.getWidth(), 36);
                content.addChild(text_item);
            } catch (final IOException e) {
                Log.log("Failed to load images.", e);
            }
        }
        
        if (!href.trim().equals("") && !image.trim().equals("")) { // image + anchor
            try {
                cmd = new ActionCommand("url", Command.OK, 1, href);
                text_item = new ImageTextItem(Image.createImage(image), text, true, display.getWidth(), 36);
                text_item.addCommand(cmd);
                text_item.setCommandListener(listener);
                content.addChild(text_item);
            } catch (final IOException e) {
                Log.log("Failed to load images.", e);
            }
        }
    }
    
    /**
     * Always adds an image item with a link; align 1 or 2 is also set on its text, and other
     * values leave the text alignment unchanged.
     */
    public final void addImage(final int viewposition, final String text, final String href, String image, final int imgalign) {
        if (!image.equals("") && !image.startsWith("/")) {
            image = "/".concat(image);
        }
        
        try {
            final ImageTextItem itemimg = new ImageTextItem(viewposition, Image.createImage(image), text, imgalign, true, display.getWidth(), 12);
            
            if (imgalign == 1) {
                itemimg.getTextItem().setAlign(1);
            } else if (imgalign == 2) {
                itemimg.getTextItem().setAlign(2);
            }
            
            // Align 2 uses a plain Command labelled with href, others an ActionCommand carrying
            // it; both go to BrowserTest.instance rather than this dialog's listener.
            if(imgalign == 2) {
                itemimg.addCommand(new Command(href, Command.OK, 1));
                itemimg.setCommandListener(BrowserTest.instance);
            } else {
                itemimg.addCommand(new ActionCommand("url", Command.OK, 1, href));
                itemimg.setCommandListener(BrowserTest.instance);
            }
            
            content.addChild(itemimg);
        } catch (final IOException ex) {
            Log.log("Failed to load images.", ex);
        }
    }
    
    /**
     * Attaches the caller's command and routes it to this dialog's current listener.
     */
    public final void addImageWithCommand(final int position, final String text, final Command cmd, String image, final int imgalign) {
        if (!image.equals("") && !image.startsWith("/")) {
            image = "/" + image;
        }
        
        try {
            final ImageTextItem itemimg = new ImageTextItem(position, Image.createImage(image), text, imgalign, true, display.getWidth(), 36);
            itemimg.addCommand(cmd);
            itemimg.setCommandListener(listener);
            content.addChild(itemimg);
        } catch (final IOException e) {
            Log.log("Failed to load images.", e);
        }
    }
    
    /**
     * Logs the label and hands the command to the Browser obtained in the constructor.
     */
    public void commandAction(final Command cmd, final FormItem parent) {
        Log.log("Command " + cmd.getLabel());
        commandHandler.commandAction(cmd, parent);
    }

    public void commandAction(Command c, Displayable d) {
    }
}
