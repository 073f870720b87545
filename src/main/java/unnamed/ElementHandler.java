/*
 * Applies control elements (go, postfield, anchor, timer, onevent) during layout by recording
 * their effects on the page's PageContext and PageListener. The first text seen while a context
 * exists becomes its label through parseElement. render then turns an anchor whose context
 * gathered postfields into a submit input with that label, and clears the context.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;

public final class ElementHandler extends TextElement
{
	private String elementName;

	public ElementHandler()
	{
		this.elementName = "";
	}
	
	
	public final String getTagName()
	{
		return this.elementName;
	}

	public final void layout(final Browser browser, final BrowserPage page, final Attributes attributes)
	{
		
		// Lower-casing the name lets the tag comparisons below match regardless of source case.
		this.elementName = attributes.getName().toLowerCase();
        TextElement parent = Browser.getCurrentElement(page);
		if (parent != null)
		{
			// Inherits styling from the current element and takes its layout container: the parent
			// itself when it is an HtmlLayout, otherwise the parent's own container.
			this.copyFrom(parent);
			if (parent instanceof HtmlLayout)
				this.container = (HtmlLayout) parent;
			else
				this.container = parent.container;
		}
		this.parseAttributes(attributes);
		
		final String name = this.elementName;
		
		if ("go".equals(name))
		{
			String uri = attributes.getValue(null, "href");
			String parentTag;
			String method;
			
			// The enclosing element's text decides whether go belongs to an anchor or an onevent;
			// a go with none belongs to neither.
			parentTag = parent != null ? parent.getTagName() : "";
			
			if(parentTag.equals("anchor"))
			{
            	if(uri!=null)
				{
					Theme theme=AppCanvas.getTheme();
					// Only the theme's default foreground is swapped for the link colour, so an
					// explicitly set colour survives.
					if(this.textColor==theme.getColor("fg.color"))
                    {
                        this.textColor=theme.getColor("link.fg.color");
                    }
					
					Font theme_font=theme.getFont("link.font");
					try
					{
					// Merges the face and style bits of the current and link fonts while keeping
					// the current size; if Font.getFont throws on that combination, the link font
					// is used unchanged.
					this.font=Font.getFont
					(
							(this.font.getFace() | theme_font.getFace()),
							(this.font.getStyle() | theme_font.getStyle()),
							this.font.getSize()
					);
					}
					catch(Exception e)
					{
						this.font=theme_font;
					}
					
					this.listener=browser.commandListener;
                    Button button=new Button("Link",Command.OK,1,uri);
					this.linkCommand=button;
                }                        
                // The target URL and upper-cased method go onto the page context for the anchor's
                // later submit; uri may be null at this point.
                method = attributes.getValue(null, "method");
				PageContext ctx=page.getContext();
                if (ctx != null)
                {
                    ctx.url = uri;
                    if (method != null)
						ctx.setMethod(method.toUpperCase());                  
                }

			}
			else if (parentTag.equals("onevent"))
			{
				if(uri!=null)
				{
					
					final PageListener listener = page.getListener();
					EventBinding binding;
					// The URI reaches the listener only through an existing binding, so it is
					// dropped unless an onevent has set one before.
					if ( ( listener != null ) && ((binding = listener.getBinding()) != null))
						binding.setContext(new TextHolder(uri));                    
				}
			}
		}
		else if ("postfield".equals(name))
		{

			String pName = attributes.getValue(null, "name");
			String pValue = attributes.getValue(null, "value");

						
			final PageContext ctx=page.getContext();
			// Each postfield adds one name/value pair; either entry is null when its attribute is
			// absent.
			if (ctx != null)
				ctx.fields.addElement(new String [] { pName, pValue });
		}

		else if ("anchor".equals(name))
		{
			// A GET context is created only when none exists, so one set up earlier is reused.
			if (page.getContext() == null)
			page.setContext(new PageContext(browser, page, null, "GET", null));
		}
		else if ("timer".equals(name))
		{
            // The value is read as seconds and converted to milliseconds, e.g. value 5 gives a
            // delay of 5000; a missing or non-numeric value makes parseInt throw.
            int time_value = Integer.parseInt(attributes.getValue(null, "value"));
			

			PageListener listener = page.getListener();

			if ( listener != null)
            listener.setDelay(time_value*1000);
							                
		}
		else if ("onevent".equals(name))
        {
			String type = attributes.getValue("", "type");
            EventBinding binding=new EventBinding(type);
			
            final PageListener listener = page.getListener();
            if (listener != null)
            	{
                	listener.setBinding(binding);
                }
        }
	}
	
	public final void render(final Browser browser, final BrowserPage page, final Attributes attributes) 
	{
			if ("anchor".equals(this.elementName))
			{
				final PageContext pageContext = page.getContext();
				
				if (pageContext != null)
				{
					// A submit input is built only when postfields were collected; the context is
					// cleared in both cases so the next anchor starts fresh.
					if (pageContext.fields.size() > 0)
					{
						final HtmlLayout container = this.container;
						InputComponent input = new InputComponent((byte) 6);
						input.setAlign(33);
						
						String value = pageContext.getLabel();
						
						if (value == null)
						{
							value = "submit";
						}
						
						input.setSelectable(true);
						input.setWidth(container.getAvailableWidth());
						input.setName(this.elementName);
						input.setText(value);

						this.applyTo(input);
						// Size is taken after applyTo so the applied styling is reflected in the
						// preferred size.
						int[] size = input.getPreferredSize();
						input.setSize(size[0], size[1]);
						pageContext.attach(input, page);
						
						// Inputs of type 9 are still attached to the context but are not added to
						// the container.
						if(input.getType()!=9)
                        {
                            container.addItem(this, input);
                        }
						 
					}
					page.setContext(null);
				}
			}
	}
	
	public final void parseElement(final TextElement te, final String text, final BrowserPage page) 
	{
		final PageContext pageContext = page.getContext();
		// Only the first text after a context is created becomes its label; later text, and text
		// with no context, is ignored.
		if ((pageContext == null) || (pageContext.getLabel() != null))
				return;

		pageContext.setLabel(text);
	}
}
