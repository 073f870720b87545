package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * A link command. Set as an item's listener, it opens its own URL in the browser whatever
 * command the item fires.
 */
public class Button extends ActionCommand implements TextCommandListener {

    public Button(String label, int commandType, int priority, String href) {
        super(label, commandType, priority, href);
    }

    public void commandAction(Command c, FormItem item) {
        AppConfig.getInstance().getBrowser().commandAction(this, item);
    }

    public void commandAction(Command c, Displayable d) {
    }
}
