/*
 * Draws one download as a list row: a progress bar, status icon, shortened name and size text
 * while starting or running, and a framed icon, name and total size once it has succeeded or
 * failed. The constructor reads the first name, sizes and percent from DownloadManager's info for
 * the id. setProgress and setState then change the shown values and which paint branch runs. Key
 * and pointer handling toggle focus and send the item's command to its listener.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DownloadProgress extends FormItem
{
	private boolean active = true;
	private static final byte RELEASED = 1;
	/**
	 * Never reassigned in this class, so the RELEASED test in onKeyUp always passes.
	 */
	private byte actionMode = RELEASED;
	private int percent = 0;
	private Image startIcon = null;
	private Image stopIcon = null;
	private Image successIcon = null;
	private Image failedIcon = null;
	private int state = 0;
	private String title;
	private int id = 0;
	private int percentDone = 0;
	private String sizeText = "";
	private String totalSizeText = "";
	/**
	 * Set by onKeyDown and cleared at the end of onKeyUp, so a command fires only for a key
	 * release whose press also reached this item.
	 */
	private boolean pressed = false;

	public DownloadProgress(int id)
	{
		this.id = id;
		DownloadInfo info = DownloadManager.getInfo(id);
		title = info.getName();
		// Names over 16 characters become their first 11 plus "..."; a 20-character name is shown
		// as 14 characters.
		if (title.length() > 16)
			title = title.substring(0, 11) + "...";
		// Integer division by 1024 rounds down, so 1500 bytes shows as 1K.
		totalSizeText = String.valueOf(info.getTotalSize()/1024) + "K";
		sizeText = String.valueOf(info.getDownloaded()/1024) + "K";
		percentDone = info.getPercent();
		this.setPercent(percentDone);
		font = AppCanvas.getTheme().getFont("font");
		// Icons load in order; an IOException ends the constructor, leaving that icon and any
		// later one null.
		try
		{
			startIcon = Image.createImage("/download_start.png");
			stopIcon = Image.createImage("/download_stop.png");
			successIcon = Image.createImage("/download_success.png");
			failedIcon = Image.createImage("/download_failed.png");
		}
		catch(IOException e)
		{
			return;
		}
	}

	public final void validate()
	{
		int[] prefSize = this.getPreferredSize();
		if (prefSize == null)
		{
			prefSize = computeSize();
		}
		// A size is only filled in when neither dimension was set, so an explicit width or height
		// is kept.
		if (width == 0 && height == 0)
		{
			width = prefSize[0];
			height = prefSize[1];
		}
		layoutRequired = true;
	}

	public final boolean isActive()
	{
		return active;
	}

	public final int getId()
	{
		return id;
	}

	public final int getState()
	{
		return state;
	}

	public final void setState(int state)
	{
		this.state = state;
	}

	public final void paint(Graphics g)
	{
		int color = 0xCCCCCC;
		if (state == DownloadInfo.STATE_STARTING || state == DownloadInfo.STATE_RUNNING)
		{
			g.setColor(color);
			g.drawRect(0, 0, width-1, height-4);
			if (percent >= 0)
			{
				g.setColor(0x00ffff00);
				// Fill width scales with the inner width: at width 102 and percent 50 it is 50
				// pixels.
				g.fillRect(1,1, ((width-2)*percent)/100, height-4);
			}
			if (state == DownloadInfo.STATE_STARTING)
			{
				g.drawImage(startIcon, 1, 10, 0);
				g.setFont(font);
				g.setColor(0);
				g.drawString(title, startIcon.getWidth()+4, 1, Graphics.LEFT|Graphics.TOP);
				g.drawString(sizeText+"/"+totalSizeText, startIcon.getWidth()+4, 14, Graphics.LEFT|Graphics.TOP);
				g.drawString(percentDone+"%", width - 5, 1, Graphics.RIGHT|Graphics.TOP);
			}
			if (state == DownloadInfo.STATE_RUNNING)
			{
				g.drawImage(stopIcon, 1, 10, 0);
				g.setFont(font);
				g.setColor(0);
				g.drawString(title, stopIcon.getWidth()+4, 1, Graphics.LEFT|Graphics.TOP);
				g.drawString(sizeText+"/"+totalSizeText, stopIcon.getWidth()+4, 14, Graphics.LEFT|Graphics.TOP);
				g.drawString(percentDone+"%", width - 5, 1, Graphics.RIGHT|Graphics.TOP);
			}
			// translucent overlay marks the focused item
			if (this.isFocused())
			{
				// drawRGB with a scan length of zero repeats this one row for every line, laying
				// black at alpha 0x40 over the whole item.
				int[] RGB = new int[width-1];
				for (int i=0; i< RGB.length; i++)
				RGB[i] = 0x40000000;
				g.drawRGB(RGB,0,0,0,0,width-1,height,true);
			}
		}
		if (state == DownloadInfo.STATE_SUCCESS || state == DownloadInfo.STATE_FAILED)
		{
			g.setColor(color);
			g.drawRect(0, 0, width-1, height-1);
			if (state == DownloadInfo.STATE_SUCCESS)
			{
				g.drawImage(successIcon, 1, 10, 0);
			}
			else if (state == DownloadInfo.STATE_FAILED)
			{
				g.drawImage(failedIcon, 1, 10, 0);
			}
			g.setFont(font);
			g.setColor(0);
			// Finished rows place the name after the success icon's width for both outcomes.
			g.drawString(title, successIcon.getWidth()+4, 4, Graphics.LEFT|Graphics.TOP);
			g.drawString(totalSizeText, width - 5, 4, Graphics.RIGHT|Graphics.TOP);
			if (this.isFocused())
			{
				int[] RGB = new int[width-1];
				for (int i=0; i< RGB.length; i++)
				RGB[i] = 0x40000000;
				g.drawRGB(RGB,0,0,0,0,width-1,height,true);
			}
		}
	}

	private void setPercent(int percent)
	{
		// Values from 0 to 100 pass through unchanged and become the fill share used by paint.
		this.percent = (percent*100) / 100;
		this.percent %= 101;
	}

	public final void setProgress(String sizeText, int percentDone)
	{
		this.setPercent(percentDone);
		this.sizeText = sizeText;
		this.percentDone = percentDone;
		this.repaint();
	}

	public final void setFocused(boolean focused)
	{
		super.setFocused(focused);
		this.repaint();
	}

	protected final void pointerReleased(int x, int y)
	{
		if (command != null && listener != null)
		{
			// Each tap flips focus, and the command fires only on taps that leave the item
			// focused, so every other tap sends it.
			this.setFocused(!isFocused());
			if (isFocused())
				listener.commandAction(command, this);
		}
		super.pointerReleased(x, y);
	}

	protected final void onKeyDown(int keyCode)
	{
		pressed = true;
		super.onKeyDown(keyCode);
	}

	public final void onKeyUp(int keyCode)
	{
		int action = AppCanvas.getInstance().getGameAction(keyCode);
		switch (action)
		{
			case Canvas.LEFT:
			case Canvas.RIGHT:
			case Canvas.DOWN:
			case Canvas.UP:
			{
				// Arrow keys only toggle focus and never fire the command.
				this.setFocused(!isFocused());
				break;
			}
			default:
			{
				if (command != null && listener != null)
				{
					if ( ( (actionMode == RELEASED) || action == Canvas.FIRE ) && pressed )
					{
						listener.commandAction( command, this );
					}
				}
				break;
			}
		}
		pressed = false;
		super.onKeyUp(keyCode);
	}
}
