package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;

/**
 * A CommandListener that can also be notified of commands together with
 * the FormItem they are attached to.
 */
public interface TextCommandListener extends CommandListener {

    /**
     * A command notifier
     *
     * @param command the command invoked
     * @param item this command attached
     */
    public void commandAction(Command command, FormItem item);

}
