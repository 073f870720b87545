/*
 * Collects form items into this queue's vector while a container tree is walked: containers pass
 * their children back through this same queue, and leaf items are queued in visiting order until
 * one ends at or above the view top.
 */
package unnamed;

import java.util.Vector;

public final class ActionQueue implements Action
{
	private Vector items;
	
	public ActionQueue()
	{
		this.items=new Vector();
	}
		
	public final boolean onSelect(boolean backward, final FormItem c)
	{
		if(c==null)
			throw new NullPointerException("[act]c==null");
		
		if (c instanceof ComponentContainer)
		{
            // walk the children backwards when backward is set, forwards otherwise
            int start, end = -1;
			if(backward)
			{
                start = ((ComponentContainer) c).getChildCount() - 1;
                end = -1;
			}
            else
			{
				start = 0;
				end = ((ComponentContainer)c).getChildCount();
			}
			
            if (((ComponentContainer)c).traverseSibling(start,end,this))
                return true;
		}
		
		else if (backward)
        {
            // Backward visits insert at the front so the vector stays in top-to-bottom order; the
            // item is kept even when it ends above the view top, and that case returns true.
            this.items.insertElementAt(c, 0);
			if(c.posY + c.getHeight()<=Theme.viewTop)
            {
                return true;
            }
        }
		else if (c.posY + c.getHeight()<=Theme.viewTop)
        {
            return true;
        }
		else
        {
            this.items.addElement(c);
        }

		return false;
	}
    public final Vector getItems()
	{
		return this.items;
	}

	public final void append(final FormItem c)
	{
		this.items.addElement(c);
	}

    public final void onFocusChange(final FormItem c)
    {
	}

}
