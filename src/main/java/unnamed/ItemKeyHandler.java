package unnamed;

/**
 * ItemKeyHandler should be implemented by components for processing keyPressed
 * and keyReleased event.
 */
public interface ItemKeyHandler {
        
        /**
	 * Indicate the key pressed event.
	 * 
	 * @param keyCode
	 */
	public void keyPressed(int keyCode, FormItem parent);
        
        /**
         * Indicate the key released event.
         * 
         * @param keyCode
         */
        public void keyReleased(int keyCode, FormItem parent);
}
