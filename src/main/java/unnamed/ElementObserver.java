package unnamed;

/**
 * Callbacks for selection and focus changes, each receiving the item that raised the event.
 */
public interface ElementObserver {
    /**
	 * Notify observers when the selection state has changed.
	 */
    boolean onSelect(boolean selected, FormItem eventSource);
    
    
    /**
	 * Notify observers when the focus has changed between elements.
	 */
    void onFocusChange(FormItem eventSource);
}
