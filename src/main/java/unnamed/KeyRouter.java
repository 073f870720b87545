package unnamed;

import java.util.Hashtable;

/**
 * <p>Keeps a static table from key codes to the FormItem registered
 * for each key.</p>
 */
public class KeyRouter implements ItemKeyHandler
{
	/**
	 * Static table shared by all users, holding one handler per key. Registering a key again
	 * replaces its previous handler.
	 */
	private static Hashtable keyHandlers = new Hashtable();

	/**
	 * Set the handler for the specified keyCode
	 * @param keyCode the key to handle
	 * @param handler the component that will receive the key events.
	 */
	public static void registerHandler(int keyCode, FormItem handler)
	{
		keyHandlers.put(new Integer(keyCode), handler);
	}

	/**
	 * Gets the FormItem that is handler of the given key
	 * @param keyCode the key code to search for
	 * @return FormItem registered for the key, or null
	 */
	public static FormItem getHandler(int keyCode)
	{
		// Keys are boxed because Hashtable keys must be objects.
		return (FormItem) keyHandlers.get(new Integer(keyCode));
	}

	public void keyPressed(int keyCode, FormItem handler)
	{
	}

	public void keyReleased(int keyCode, FormItem handler)
	{
	}
}
