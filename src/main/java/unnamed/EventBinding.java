/*
 * Starts a PageListener when an onenterforward event fires, pointing it at the text of the bound
 * holder.
 */
package unnamed;

/**
 * WAP/HTML page event binding handler
 * 
 */
public final class EventBinding {
    /** Event name, such as onenterforward. */
    private String eventName;
    private PageListener action;
    private TextHolder context;

    public void setContext(TextHolder context) {
        this.context = context;
    }

    public EventBinding(String eventName) {
        this.eventName = eventName;
    }

    public void setAction(PageListener action) {
        this.action = action;
    }

    /**
     * Fires the event
     */
    public void fire() {
        // Any other event name, or a missing action or context, makes fire do nothing, so
        // setAction and setContext must be called first.
        if (eventName.equals("onenterforward") && action != null
                && context != null) {
            action.setTarget(context.getText());
            action.setDelay(50);
            action.start();
        }
    }
}
