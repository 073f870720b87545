/*
 * A numbered, possibly nested popup menu shown as a dialog. addItem and addSubMenu only store
 * entries; the buttons exist after rebuildItems, which a submenu gets when it is opened from its
 * parent. The shared static openPopupCount tracks nesting depth: it rises when a child menu opens
 * and falls when one closes. It also serves as the dialog level used to show the top popup and to
 * find it again. Keys reach the menu through keyReleased on each button, which handles closing,
 * opening submenus and number-key selection.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PopupMenu extends Dialog implements ItemKeyHandler, TextCommandListener{ 
	private ComponentContainer menuList;
	private Font font;
	private Hashtable subMenus;
	private PopupMenu parentMenu;
	/**
	 * Shared marker that tags an entry as a submenu; rebuildItems compares against it by identity
	 * to add the '>' suffix.
	 */
	private static final Command subMenuCommand = new Command("", Command.SCREEN, 0);
	public final Command closeCommand = new Command(Messages.get("PopupMenu.close"), Command.OK, 1);
	
	/**
	 * Starts at 2, so a menu built at that depth sits at level 2. Each submenu opened under a
	 * parent adds one.
	 */
	public static int openPopupCount = 2;
	private int level = openPopupCount;
	private FormItem ownerItem;
	private Vector entries;
	/**
	 * -1 means no row has been chosen yet, so the first DOWN lands on row 0.
	 */
	private int selectedIndex = -1;
	public boolean active;
	
	
	public PopupMenu(PopupMenu parentMenu) {
		font = AppCanvas.getTheme().getFont("font");
		menuWidth = 0;
		subMenus = new Hashtable();
		entries = new Vector();
		this.parentMenu = parentMenu;
		setFullScreen(true);
        setShowTitle(true);
        this.addCommand(closeCommand);
        this.setListener(this);
	}
	
	public final void addItem(String label, Command command, TextCommandListener listener) {
		Object[] item = new Object[]{label, command, listener};
		entries.addElement(item);
	}
	
	/**
	 * The entry's listener is this menu, and keyReleased finds the submenu by its label. A
	 * repeated label replaces the earlier submenu in the table.
	 */
	public final void addSubMenu(String label, PopupMenu subMenu) {
		Object[] item = new Object[]{label, subMenuCommand, this};
		entries.addElement(item);
		subMenus.put(label, subMenu);
	}
	
	public final void handleNavigation(int keyCode) {
		int gameAction = AppCanvas.getInstance().getGameAction(keyCode);
        // number keys do not navigate
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9){
        	gameAction = 0;
        }
        
        Vector items = getFocusableChildren(false);
		int itemCount = items.size();
		FormItem next = null;
		
		switch (gameAction) { 
            // Wraps around: from row 0 with three rows, (0-1+3)%3 = 2 selects the last row.
            case AppCanvas.UP:
            	--this.selectedIndex;
            	this.selectedIndex += itemCount;
            	this.selectedIndex %= itemCount;
            	next = (FormItem)(items.elementAt(this.selectedIndex));
            	next.setFocused(true);
    			AppCanvas.getInstance().setFocus(next);
                break;
                
            // From the initial -1, the first DOWN gives row 0. From the last of three rows,
            // (2+1)%3 = 0 wraps to the top.
            case AppCanvas.DOWN:
            	++this.selectedIndex;
            	this.selectedIndex %= itemCount;
            	next = (FormItem)(items.elementAt(this.selectedIndex));
            	next.setFocused(true);
    			AppCanvas.getInstance().setFocus(next);
                break;
		}
		System.out.println("index: " + this.selectedIndex);
	}
	
	/**
	 * Unfocuses every button and removes any open submenu, lowering the depth for each one
	 * removed, or marks the submenu inactive if it was not shown. Then it replays key code -5 on
	 * the focused item, which runs the submenu-opening branch of keyReleased.
	 */
	protected final void onHide(int x, int y) {
		Vector items = getFocusableChildren(false);
		int itemCount = items.size();
		PopupMenu submenu;
		
		for (int i = 0; i < itemCount; ++i) {
			FormItem thisChild = (FormItem)(items.elementAt(i));
			thisChild.setFocused(false);
			submenu = (PopupMenu)(this.subMenus.get(thisChild.getLabel()));
			if (submenu != null) {
				if (AppCanvas.getInstance().removeDialog(submenu)) {
					--PopupMenu.openPopupCount;
				}
				else {
					submenu.active = false;
				}
			}
		}
		
		super.onHide(x, y);
		this.keyReleased(-5, AppCanvas.getInstance().getFocused());
	}
	
	public final void commandAction(Command command, Displayable d){}
	
	public final void commandAction(Command command, FormItem f) {
    	// Closing cascades: a submenu closes itself and then sends the close command to its
    	// parent, so the whole chain up to the root goes away. The buttons are dropped, so
    	// rebuildItems must run before the menu is shown again.
    	if(command==closeCommand){
    		AppCanvas.getInstance().removeDialog(this);
    		if (this.parentMenu != null) {
    			if (this.active) {
    				--PopupMenu.openPopupCount;
    			}
    			this.parentMenu.commandAction(this.parentMenu.closeCommand, this.parentMenu);
    		}
    		this.menuList = null;
    		this.removeAllChildren();
    		this.active = false;
    		AppCanvas.getInstance().show();
    	}
    }

    public final void paint(Graphics g) {
        super.paint(g);
	}
    
    
    public final void keyPressed(int keyCode, FormItem item) {}
    
    public final void keyReleased(int keyCode, FormItem item){
        // '#' closes this menu without touching the children.
        if(keyCode==Canvas.KEY_POUND){
            AppCanvas.getInstance().removeDialog(this);
            if (this.active && this.parentMenu != null) {
                --PopupMenu.openPopupCount;
            }
            this.active = false;
            AppCanvas.getInstance().show();
            return;
        }
        // Key code -3 closes this menu. When the menu was opened from an owner item, it also
        // lowers the depth and puts focus back on that item.
        if(keyCode==-3){
    		AppCanvas.getInstance().removeDialog(this);
    		this.menuList = null;
    		this.removeAllChildren();
    		this.active = false;
    		if (this.ownerItem != null) {
    			--PopupMenu.openPopupCount;
    			this.ownerItem.setFocused(true);
    			AppCanvas.getInstance().setFocus(this.ownerItem);
    			return;
    		}
    	}
        
        // Key codes -4 and -5 open the submenu registered under the focused button's label, unless
        // it is already active. The submenu's buttons are rebuilt, the depth rises for a nested
        // menu, the menu is shown at that depth and its first button takes focus.
        if (keyCode == -4 || keyCode == -5) {
			PopupMenu subMenuForm = null;
    		if (this.subMenus.size() > 0) {
    			subMenuForm = (PopupMenu)(this.subMenus.get(((TextComponent)item).getLabel()));
    		}
    		if (subMenuForm != null && !subMenuForm.active) {
 				subMenuForm.rebuildItems();
 				subMenuForm.active = true;
 				
 				if (subMenuForm.parentMenu != null) {
    	    		++PopupMenu.openPopupCount;
    	    	}
 				subMenuForm.level = PopupMenu.openPopupCount;
 				subMenuForm.ownerItem = item;
 				AppCanvas.getInstance().showPopup(subMenuForm, item, subMenuForm.level);
 				FormItem firstButton = (FormItem)(subMenuForm.getFocusableChildren(false).firstElement());
 				AppCanvas.getInstance().setFocus(firstButton);
 				firstButton.setFocused(true);
 				if (subMenuForm.selectedIndex != 0) {
 					subMenuForm.selectedIndex = 0;
 				}
 				AppCanvas.getInstance().repaint();
 			}
    		item.setFocused(true);
    		return;
    	}
        
        if(keyCode>=Canvas.KEY_NUM0&&keyCode<=Canvas.KEY_NUM9){
            // key '1' selects the first entry
            int i=keyCode-Canvas.KEY_NUM1;
            if(i>=0&&i<this.menuList.getChildCount()){
                FormItem itemSelected=this.menuList.getChild(i);
                AppCanvas.getInstance().setFocus(itemSelected);
                itemSelected.setFocused(true);
                AppCanvas.getInstance().repaint();
                TextCommandListener listener=itemSelected.getListener();
                Command command=itemSelected.getCommand();
                if(listener!=null)
                    listener.commandAction(command,itemSelected);
            }
        }
    }
    
    /**
     * Finds the topmost popup by asking the canvas for the dialog at the current depth.
     */
    public static PopupMenu getOpenPopup() {
    	return (PopupMenu)(AppCanvas.getInstance().getPopup(PopupMenu.openPopupCount));
    }

	/**
	 * Recreates one button per stored entry, labelled "n. label", with '>' added for submenus.
	 * menuWidth only grows, to the widest text plus margin, padding, border and one pixel. The
	 * height is recomputed after each row: with a font 12 high and three rows, (12+4)*3+3 = 51.
	 */
	public final void rebuildItems() {
		this.menuList=new ComponentContainer(new ContainerLayout(1));
        this.setContent(this.menuList);
        
        int count = this.entries.size();
        for(int i = 0; i < count; i++){
        	Object[] item = (Object[])(this.entries.elementAt(i));
        	String label = (String)(item[0]);
        	Command command = (Command)(item[1]);
        	TextCommandListener listener = (TextCommandListener)(item[2]);
        	int itemIndex = this.menuList.getChildCount();
        	String display=""+(itemIndex+1)+". "+label;
        	if(command==subMenuCommand)
                display=""+(itemIndex+1)+". "+label+">";
        	
			int currentWidth = this.font.stringWidth(display)+Theme.ITEM_MARGIN+Theme.ITEM_PADDING+Theme.ITEM_BORDER+1;
            if(menuWidth<currentWidth)
                menuWidth = currentWidth;
            TextComponent button=new TextComponent(display, menuWidth, Theme.ITEM_MARGIN);
            button.setCommand(command);
            button.setLinkStyle((byte) 3);
            button.setListener(listener);
            button.setFont(this.font);
            button.setKeyHandler(this);
            // The bare label, without its number, is the key that keyReleased and onHide look up
            // in subMenus.
            button.setLabel(label);
            this.menuList.addChild(button);
            this.setSize(menuWidth, (this.font.getHeight() + 4) * this.menuList.getChildCount() + 3);
        }
    }

	/**
	 * Drops every entry and submenu and the buttons made from them.
	 */
	public final void clearItems() {
		this.entries.removeAllElements();
		this.subMenus.clear();
		this.menuList = null;
		this.removeAllChildren();
	}
}
