/*
 * Shows a row of tab icons in a NavBar above one Dialog per tab, with only the selected tab's
 * Dialog kept among the children. Four Vectors hold each tab's Dialog, URL, redirect delay and
 * skip flag at the same index, which is the NavBar's current index. addTab and replaceItem build
 * the Dialogs; onArrowSelected swaps the visible one, points the digit, star and pound keys at it,
 * starts a timed redirect and updates the parent Dialog's URL and commands. The screen's parent
 * must be a Dialog, since selection and full-screen switching cast it.
 */
package unnamed;

import gr.talretix.main.BookmarkManager;
import gr.talretix.main.BrowserTest;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class   TabScreen extends ComponentContainer
{
	private Vector items;
	public NavBar navBar;
	/**
	 * Holds the last constructed screen; currentItem is static too, so it is shared by all
	 * instances.
	 */
	public static TabScreen instance = null;
	private static Dialog currentItem;
	private KeyRouter keyRouter;
	private boolean fullScreen;
	private Vector delays;
	private Vector urls;
	private Timer switchTimer;
	/**
	 * TRUE means no delayed redirect is scheduled when the tab is selected; tabs added without a
	 * URL start TRUE.
	 */
	private Vector skipFlags;

	public TabScreen()
	{
		try
		{
			keyRouter = new PanelShortCut();
			instance = this;
			items = new Vector();
			delays = new Vector();
			urls = new Vector();
			skipFlags = new Vector();

			navBar = new NavBar();
			// If either arrow image fails to load, the trace is printed and the NavBar is never
			// added as a child.
			Image leftArr = Image.createImage("/leftarrow.png");
			Image rightArr = Image.createImage("/rightarrow.png");
			navBar.setLeftArrow(leftArr);
			navBar.setRightArrow(rightArr);
			navBar.setListener(this);
			addChild(navBar);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public static Dialog getCurrentItem()
	{
		return currentItem;
	}

	public final NavBar getNavBar()
	{
		return navBar;
	}

	public final ImageItem addTab(String title, String status, Image icon, ComponentContainer comp, String url,Long delay)
	{
		ImageItem item = navBar.addItem(icon);
		Dialog tab = new Dialog(1);
		tab.setContent(comp);
		tab.setTitle(title);
		tab.setType(status);

		tab.invalidate(true); tab.setModal(false);
		// The NavBar is validated first so its height is known when the tab is placed below it.
		navBar.validate();
		tab.setY(navBar.getHeight());
		tab.parent = this;
		// invalidate this item and every ancestor below the root
		FormItem parent = this;
		// The loop stops before the root, so the topmost ancestor is not invalidated.
		while (parent.parent != null)
		{
			parent.invalidate(true);
			parent = parent.parent;
		}
		items.addElement(tab);
		urls.addElement(url);
		delays.addElement(delay);
		if(url!=null)
			skipFlags.addElement(Boolean.FALSE);
		else
			skipFlags.addElement(Boolean.TRUE);
		spanX=spanY=1;
		// Only the first tab added becomes visible; later tabs stay in items until selected.
		if (currentItem == null)
		{
			currentItem = tab;
			currentItem.validate();
			bindKeys(currentItem);
			children.addElement(currentItem);
		}

		return item;
	}

	protected final void onKeyDown(int keyCode)
	{
		super.onKeyDown(keyCode);
	}

	public final void paint(Graphics g)
	{
		super.paint(g);
	}

	public final void onArrowSelected(NavBar nav)
	{
		AppCanvas.getInstance().resetState();

			Dialog parentDialog = (Dialog)parent;
		int index = nav.getIndex();
		Dialog newItem = (Dialog) items.elementAt(index);
		bindKeys(newItem);

		AppCanvas.getInstance().show(navBar);
		navBar.setFocused(true);
		// Removing the old Dialog before adding the new one keeps a single tab Dialog among the
		// children.
		children.removeElement(currentItem);
		currentItem = newItem;
		children.addElement(currentItem);

		// Cancelling the previous timer keeps at most one redirect pending, for the tab now shown.
		if (switchTimer != null)
			switchTimer.cancel();

		if ((index >= 0) && (index < delays.size()) )
		{
			Long delayObj = (Long) delays.elementAt(index);
			String loadableUrl = (String) urls.elementAt(index);
			Boolean isDelayCanceled = (Boolean) skipFlags.elementAt(index);
			if (delayObj != null && loadableUrl != null && !isDelayCanceled.booleanValue())
			{
				RedirectTask task = new RedirectTask(loadableUrl,
						skipFlags, index);
				long delay = delayObj.longValue();
				switchTimer = new Timer();
				// Timer.schedule takes milliseconds, so a delay of 5000 redirects after five
				// seconds unless another tab is selected first.
				switchTimer.schedule(task, delay);
			}
		}

		parentDialog.setUrl( (String) urls.elementAt(index));
		parentDialog.setPosition(currentItem.getPosition());

		// Commands only change outside full screen; bookmark tabs get the bookmark menu on the
		// left, others the browser menu.
		if(!AppConfig.getInstance().getSettings().fullScreenMode)
		{
			if(currentItem.getType().equals("bookmark"))
			{
				parentDialog.setLeftCommand(BookmarkManager.menuCommand);
				parentDialog.setRightCommand(BrowserTest.switchCmd);
			}
			else
			{
				parentDialog.setLeftCommand(BrowserTest.menuCmd);
				parentDialog.setRightCommand(BrowserTest.switchCmd);
			}
		}


	}

	public final void validate()
	{
		super.validate();
		navBar.validate();
		Theme theme = AppCanvas.getTheme();
		// On a 320-pixel canvas with 20-pixel top and bottom margins the screen is 280 pixels
		// high.
		setSize(AppCanvas.getInstance().getWidth(),
				AppCanvas.getInstance().getHeight() - theme.topMargin - theme.bottomMargin);
		int[] prefSize = getPreferredSize();
		for (int i = 0; i < items.size(); i++)
		{
			Dialog tab = (Dialog) items.elementAt(i);
			if (prefSize != null)
			{
				if(fullScreen)
				{
					tab.setSize(AppCanvas.getInstance().getWidth(),
							            AppCanvas.getInstance().getHeight() - AppCanvas.getTheme().bottomMargin);

				}
				else
				tab.setSize(prefSize[0], prefSize[1] - navBar.getHeight());
			}
			tab.validate();
		}
	}

	public final void setSize(int width, int height)
	{
		super.setSize(width, height);
		navBar.setSize(width, navBar.getLeftArrow().getHeight());
	}

	private void bindKeys(Dialog dialog)
	{
		dialog.setKeyHandler(keyRouter);

		// The handler table is static, so the last bound Dialog receives these keys no matter
		// which screen bound it.
		for (int i = Canvas.KEY_NUM0; i <= Canvas.KEY_NUM9; i++)
		{
			KeyRouter.registerHandler(i, dialog);
		}
		KeyRouter.registerHandler(Canvas.KEY_POUND, dialog);
		KeyRouter.registerHandler(Canvas.KEY_STAR, dialog);
	}

	public final Vector getItems()
	{
		return items;
	}

	public final void replaceItem(ComponentContainer comp, int itemIndex, BrowserPage page, String title)
	{
		Dialog tab = new Dialog(1);
		tab.setContent(comp);
		tab.setPage(page);
		tab.setTitle(title);
		tab.setType(((Dialog) items.elementAt(itemIndex)).getType());

		tab.invalidate(true);
		tab.setModal(false);
		navBar.validate();
		tab.setY(navBar.getHeight());
		tab.parent = this;
		FormItem parent = this;
		while (parent.parent != null)
		{
			parent.invalidate(true);
			parent = parent.parent;
		}
		AppCanvas.getInstance().show(navBar);
		navBar.setFocused(true);

		// The replacement always becomes visible, whichever tab was shown before.
		children.removeElement(currentItem);
		items.setElementAt(tab, itemIndex);
		currentItem = tab;
		currentItem.validate();
		bindKeys(currentItem);
		children.addElement(currentItem);
		validate();
		repaint();
	}

	public final void markCurrentDone(boolean b)
	{
		// The argument is not read; the flag for the NavBar's current tab is set to TRUE so
		// selecting it again schedules no redirect.
		skipFlags.setElementAt(new Boolean(true), navBar.getIndex());
	}

	public final boolean isCurrentDone()
	{
		return ((Boolean) skipFlags.elementAt(navBar.getIndex())).booleanValue();
	}

	public final void setFullScreen(Dialog dialog,boolean fullScreen)
	{
		this.fullScreen = fullScreen;
		if(fullScreen)
		{
			// Full screen drops the NavBar and moves every ancestor, this screen and each tab to
			// the top.
			children.removeElement(navBar);
			FormItem parent = this;
			while (parent.parent != null)
			{
				parent = parent.parent;
				parent.setY(0);
			}
			setY(0);
			int itemsCount = items.size();
			for(int i=0;i<itemsCount;i++)
			{
				Dialog tab = (Dialog) items.elementAt(i);
				tab.setY(0);
				tab.setHeight(AppCanvas.getInstance().getHeight());
			}

		}
		else
		{
			// Inserting at index 0 puts the NavBar back ahead of the tab.
			children.insertElementAt(navBar, 0);
			int itemsCount = items.size();
			for(int i=0;i<itemsCount;i++)
			{
				Dialog tab = (Dialog) items.elementAt(i);
				tab.setY(navBar.getHeight());
				tab.setHeight(AppCanvas.getInstance().getHeight());
			}
		}
		// When the given Dialog is not this screen's parent, the parent is made modal only outside
		// full screen, bordered and revalidated.
		if(!dialog.equals(parent))
		{
			((Dialog)parent).setModal(!fullScreen);
			((Dialog)parent).setBordered(true);	
			((Dialog)parent).validate();
		}


	}


	/**
	 * Takes the loaded theme's background and reloads the arrow images from its image folder
	 * path. If an image fails to load, the stack trace is printed and the old arrows stay.
	 */
	public final void applyTheme(String path)
	{
		setBackground(AppCanvas.getTheme().background);
		try
		{
			// File names are appended directly to path, so it must end with a separator.
			navBar.setLeftArrow(Image.createImage(path + "leftarrow.png"));
			navBar.setRightArrow(Image.createImage(path + "rightarrow.png"));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
