package unnamed;

/**
 * The listener of a page dialog's commands.
 */
public interface CommandListener2 extends TextCommandListener {
}
