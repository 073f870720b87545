package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * Modal alert shown inside a dialog. When closed, it gives focus back to the item that was current
 * when the alert was built.
 */
public final class AlertBox extends ComponentContainer 
                                      implements TextCommandListener {
    /**
     * Buttons.
     */
    private ActionCommand firstButton;
    private ActionCommand secondButton;
    private ActionCommand okButton;
    private ActionCommand cancelButton;
    private ActionCommand primaryCommand;
    private ActionCommand defaultCommand;
    
    /**
     * Alert result.
     */
    private byte result = 0;
    
    /**
     * Form where Alert will returned to. 
     */
    private FormItem returnTo;
    
    /**
     * Dialog which contain Alert message. 
     */
    private Dialog tipDialog;
    
    /**
     * Object to which Alert will return result. 
     */
    private TextCommandListener listener;
    
    
    /**
     * Construct Alert.
     * @param text String Alert message.
     * @param image Image Alert image, may be null.
     * @param alertButton Byte Alert buttons.
     */
    public AlertBox(String text, Image image, byte alertButton) {
	super(new ContainerLayout(1));

	if (text == null) {
    	    throw new NullPointerException("Alert message cannot be null.");
    	}

	// Store return Form
	AppCanvas ac = AppCanvas.getInstance();
    	returnTo = ac.getCurrent();
    	
    	// Configure tipDialog
		final int width = ac.getWidth();
		final int screenH = ac.getHeight();
		
		// Don't take all screen space
		final byte heightDivisor = 2;
		// The minimum content height is half the screen.
		final int height = screenH / heightDivisor;
		
		// Create components.
		ComponentContainer container = new ComponentContainer(new BoxLayout());
		container.setStretch(true);
		
		Theme t = AppCanvas.getTheme();
		
		try {
			// Codes 2, 3 and unknown values give an OK button; 4 gives yes/no; 5 gives three
			// buttons. A failure here is logged, and the alert is still built without buttons.
			switch (alertButton) {
			case 2:
				okButton = new ActionCommand(Messages.get("Alert.ok"), Command.OK, 1);
				break;
			case 3:
				okButton = new ActionCommand(Messages.get("Alert.ok"), Command.OK, 1);
				break;
			case 4:
				firstButton = new ActionCommand(Messages.get("Alert.yes"), Command.OK, 1);
				secondButton = new ActionCommand(Messages.get("Alert.no"), Command.OK, 1);
				break;
			case 5:
				firstButton = new ActionCommand(Messages.get("Alert.yes"), Command.OK, 1);
				secondButton = new ActionCommand(Messages.get("Alert.no"), Command.OK, 1);
				cancelButton = new ActionCommand(Messages.get("Alert.cancel"), Command.OK, 1);
				break;
			default:
				okButton = new ActionCommand(Messages.get("Alert.ok"), Command.OK, 1);
				break;
			}
		} catch (Exception e) {
			Log.error("Failed to create Alert.", e);
		}

    	// The image width is subtracted from the width used to wrap the message.
    	int freeSpace = width; //free space for message
    	
    	int contentHeight = height;
    	// Alert image.
    	if (image != null) {
    		ImageItem imageItem = new ImageItem(image, "");
    		imageItem.setAlign(9);
    		imageItem.layout();
    		
    		int h = image.getHeight();  	
    		if (h > contentHeight)
    			contentHeight = h;  		
    		// Update width
	    	freeSpace -= image.getWidth();

	    	container.addChild(imageItem);
    	}
    			
		// Alert message.
		TextComponent textComponent = new TextComponent
			(text, freeSpace);
			
		textComponent.setFont(t.getFont("alert.font"));
		textComponent.setAlign(36);
		// layout() must run before getContentHeight(), which throws otherwise.
		textComponent.layout();
		textComponent.setTextColor(t.getColor("alert.string.color"));
    	
    	int h = textComponent.getContentHeight();
    	if (h > contentHeight)
	    	contentHeight = h;
    	container.addChild(textComponent);
    	container.setSize(width, contentHeight);
    	
    	//don't be too large
    	int ac_height = AppCanvas.getInstance().getHeight()/2;
		// contentHeight starts at half the screen and is capped at half the screen, so the dialog
		// is always exactly screenH / 2 tall. The container keeps the uncapped height.
		if(contentHeight>ac_height) contentHeight=ac_height;
		
		tipDialog = new Dialog(container, 1, false);
		tipDialog.setScrollable(false);
		tipDialog.setSize(width, contentHeight);
		tipDialog.setModal(true);
		tipDialog.spacing = 4;
		tipDialog.setTitle(Messages.get("Alert.tip"));
		
		// Later assignments win: cancel overrides OK, and OK overrides the second button.
		if (firstButton != null)         primaryCommand = firstButton;
    	if (secondButton!= null)         defaultCommand = secondButton;
		if (okButton!= null)             defaultCommand = okButton;
		if (cancelButton!= null)         defaultCommand = cancelButton;
		
		addChild(tipDialog);
		setLeftCommand(primaryCommand);
		setRightCommand(defaultCommand);
		setCommandListener(this);
		
		// Set color for Alert.
		setBackground(t.getColor("alert.bg.color"));

		// Set size to ComponentContainer.
		setSize(width, contentHeight);
    }
    
    
	/**
	 * Receive result from menu.
	 */
	public final void commandAction(Command c, FormItem source) {
		// Commands are compared by identity, so buttons with the same label stay distinct. Result
		// 1 is OK, 2 first, 3 second, 4 cancel; any other command leaves the result unchanged.
		if (c == okButton) 
			result = 1;
		else if (c == firstButton) 
			result = 2;
		else if (c == secondButton) 
			result = 3;
		else if (c == cancelButton) 
			result = 4;
		
		// The alert is removed and input disabled before focus is restored and the listener
		// notified.
		AppCanvas.getInstance().removeAlert(this);
		AppCanvas.getInstance().setInputEnabled(false);
    	
		// Focus the Form in which alert was initialized. 
    	if (returnTo != null) {
    		returnTo.setFocus(true);
			AppCanvas.getInstance().show(returnTo);
    	}
    	
    	// The alert itself is passed as the source, and only when both action and listener are
    	// set.
    	if (action != null && listener != null) {
			listener.commandAction(action, this);
    	}

	}
	
	
	/**
	 * Only the FormItem callback above handles alert commands.
	 */
	public final void commandAction(Command c, Displayable d) {
	}
	

	/**
	 * Get alert result.
	 * If 0 - pop-up box still exist
	 * or it didn't added to application.
	 * 
	 * @return Byte Result type.
	 */
	public final byte getResult() {
		return result;
	}
	
	
	/**
	 * Set alert listener. 
	 * 
	 * @param listener Listener that will receive 
	 * command from Alert. 
	 */
	public final void setListener(TextCommandListener listener) {
		this.listener = listener;
	}
}
