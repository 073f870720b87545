/*
 * Shows a list dialog of facts about a page and then returns to the screen that was current when
 * the dialog was built. Each of the four values becomes one line, prefixed by its localized label,
 * and is left out when null. The menu command launches a new Application, and the back command
 * shows the saved screen again.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class PageInfoScreen implements TextCommandListener{
	
	private ListDialog pageInfoForm = null;
	
	private ActionCommand menuCommand = new ActionCommand(Messages.get("PageInfo.menu"), Command.OK, 1);
	private ActionCommand backCommand = new ActionCommand(Messages.get("PageInfo.back"), Command.OK, 1);
	
	private FormItem returnScreen = null;
	
	public PageInfoScreen(String title, String url, String totalMemory, String freeMemory) {
		// The current screen is captured before the dialog exists, so back returns to the caller's
		// screen rather than to this dialog.
		this.returnScreen = AppCanvas.getInstance().getCurrentScreen();
		
		pageInfoForm = new ListDialog();
    	pageInfoForm.setTitle(Messages.get("PageInfo.pageInfo"));
    	
        if (title != null) {
        	pageInfoForm.addText(Messages.get("PageInfo.title") + title);
        }
        
        if (url != null) {
        	pageInfoForm.addText(Messages.get("PageInfo.url") + url);
        }
        
        if(totalMemory != null){
        	pageInfoForm.addText(Messages.get("PageInfo.totalMemory") + totalMemory);

    	}
        
        if(freeMemory != null){
        	pageInfoForm.addText(Messages.get("PageInfo.freeMemory") + freeMemory);
    	}
		
    	pageInfoForm.addCommand(menuCommand);
    	pageInfoForm.setRightCommand(backCommand);
    	pageInfoForm.setListener(this);
	}
	
	public final ListDialog getForm() {
		return pageInfoForm;
	}
	
	public final void commandAction(Command command, Displayable displayable) {
		
	}
	
	public final void commandAction(Command command, FormItem item) {
		Log.info("Command " + command.getLabel());
		
		if (command == menuCommand) {
			new Application().launch();
		}
		else if (command == backCommand) {
	    	AppCanvas.getInstance().show(returnScreen);
	    	AppCanvas.getInstance().show();
	    	// Dropped so this object no longer holds on to the previous screen.
	    	returnScreen = null;
		}
	}

}
