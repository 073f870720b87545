/*
 * Lays out block elements (p, div, form, table, tr, h1 to h6, hr, body, wml, card) into a
 * ComponentContainer of child components and tracks their height. layout handles the opening tag:
 * it links the block under its enclosing HtmlLayout, applies attributes and styles, and for
 * script, style, meta, title and base only updates the page. render reuses the tag name stored by
 * layout, so it must run after layout; it folds the finished block's height back into its
 * container. parseElement and addItem place text and components on the current line: pendingSpace
 * is the horizontal cursor, getOffsetY the current line's height and getHeight the bottom of that
 * line.
 */
package unnamed;

import gr.talretix.main.BrowserTest;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HtmlLayout extends TextElement {
	/**
	 * Children laid out by this block; linkToParent adds them to the enclosing block's items, and
	 * a multichannel body replaces them with a TabScreen.
	 */
	protected ComponentContainer items;
	/**
	 * Width this block may fill: the container's width minus its cursor when nested, the browser
	 * width for body or wml, and addItem can widen it for an oversized component.
	 */
	protected int availableWidth;
	/**
	 * Static, so it is shared by every instance: only the first body or wml dialog shown gets no
	 * cancel command.
	 */
	private static boolean firstCard = true;

	public HtmlLayout() {
		items = new ComponentContainer();
		font = AppCanvas.getTheme().getFont("font");
	}

	/**
	 * The enclosing layout is the parent itself if it is an HtmlLayout, otherwise the parent's
	 * container. Position and width are read after the container's addSpace call: items start at
	 * the container's cursor, at the top of its current line (height minus line height). Example:
	 * container width 240 with cursor 40 gives availableWidth 200.
	 */
	public void linkToParent(TextElement parentElement, boolean nested) {
		if (parentElement != null) {
			copyFrom(parentElement);

			if (parentElement instanceof HtmlLayout) {
				container = (HtmlLayout) parentElement;
			} else {
				container = parentElement.container;
			}
		}
		if (container != null) {
			container.items.addChild(items);
			container.addSpace(container.font.getHeight(), false);
			items.setX(container.getPendingSpace());
			items.setY(container.getHeight() - container.getOffsetY());

			availableWidth = container.availableWidth - container.getPendingSpace();
		}
	}

	/**
	 * Tags that return early (body, wml, script, style, meta, title, card) skip the shared tail at
	 * the end, which adds the child items and copies the id.
	 */
	public void layout(Browser browser, BrowserPage page, Attributes attributes) {
		String tag = attributes.getName().toLowerCase();
		setTagName(tag);
		TextElement parent = Browser.getCurrentElement(page);
		if ("p".equals(tag)) {
			linkToParent(parent, true);
			parseAttributes(attributes);
			applyStyles(tag, page);

		} else if ("div".equals(tag)) {
			linkToParent(parent, true);
			parseAttributes(attributes);
			parseAlignment(attributes);
			applyStyles(tag, page);
		} else if ("form".equals(tag)) {
			linkToParent(parent, true);
			parseAttributes(attributes);
			applyStyles(tag, page);
			addSpace(font.getHeight(), false);
			String url = attributes.getValue(null, "action");
			String httpMethod = attributes.getValue(null, "method");
			String mediaType = attributes.getValue(null, "enctype");

			// if the method is unknown or GET we fall back to GET.
			String method = "GET";
			if (httpMethod != null) {
				httpMethod = httpMethod.toLowerCase();
				// Any value other than get, in any case, selects POST: "Post" or "put" give POST,
				// "GET" gives GET.
				if (!httpMethod.toLowerCase().equals("get")) {
					method = "POST";
				}
			}

			// The handler stays registered on the page while the form is open; render for the form
			// sets it back to null.
			PageHandler handler = new PageHandler(browser, url, method, mediaType);
			handler.page = page;
			handler.encoding = page.encoding;
			if (browser.canvas != null) {
				handler.setCanvas(browser.canvas);
			}
			page.setHandler(handler);
		} else if ("table".equals(tag)) {
			linkToParent(parent, true);
			parseAttributes(attributes);
			parseAlignment(attributes);
			addSpace(font.getHeight(), false);
		} else if ("tr".equals(tag)) {
			linkToParent(parent, true);
			parseAttributes(attributes);
			parseAlignment(attributes);
			addSpace(font.getHeight(), true);
		} else if ("h1".equals(tag)) {
			Font font = Font.getFont(this.font.getFace(), Font.STYLE_BOLD, Font.SIZE_LARGE);
			layoutHeading(parent, attributes, font);
		} else if ("h2".equals(tag)) {
			Font font = Font.getFont(this.font.getFace(), Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE);
			layoutHeading(parent, attributes, font);
		} else if ("h3".equals(tag)) {
			Font font = Font.getFont(this.font.getFace(), Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			layoutHeading(parent, attributes, font);
		} else if ("h4".equals(tag)) {
			Font font = Font.getFont(this.font.getFace(), Font.STYLE_BOLD, Font.SIZE_SMALL);
			layoutHeading(parent, attributes, font);
		} else if ("h5".equals(tag) || "h6".equals(tag)) {
			Font font = Font.getFont(this.font.getFace(), Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			layoutHeading(parent, attributes, font);
		} else if ("hr".equals(tag)) {
			linkToParent(parent, true);

			parseAttributes(attributes);
			applyStyles(tag, page);
			if (container != null) {
				container.addSpace(container.font.getHeight(), false);
			}
			addSpace(font.getHeight() / 2, true);
		} else if ("body".equals(tag) || "wml".equals(tag)) {
			String multiChannel = attributes.getValue(null, "multichannel");
			// 存在multichannel属性时，创建多页面浏览器
			if (multiChannel != null && multiChannel.equals("true")) {
				items = null;
				items = new TabScreen();
			}

			parseAttributes(attributes);
			parseColors(attributes);
			applyStyles(tag, page);
			// The root block has no container, so it takes the full browser width.
			this.availableWidth = browser.getWidth();
			addSpace(font.getHeight(), false);
			addChildItems(items);
			items.setId(id);
			page.setState(items);

			// When the page reports complete, a PageScope for its URL goes into the history cache
			// and the page is flagged as reloading.
			if (page.getComplete()) {
				PageScope newPage = new PageScope(page.getPageUrl(), page);
				page.setReloading(true);
				PageHistory.getInstance().addCache(newPage);
			}

			AppCanvas canvas = AppCanvas.getInstance();
			Dialog currentDlg = AppCanvas.createDialog(page);
			// suppressRepaint is a static flag, so clearing it here affects every form item, not
			// only this dialog.
			FormItem.suppressRepaint = false;
			currentDlg.validate();

			// A page loaded into a tab replaces the current tab's item instead of opening a new modal dialog.
			if (page.isInTab()) {
				TabScreen.instance.replaceItem(items, TabScreen.instance.getNavBar().getIndex(), page,
						page.getTitle());
			} else {
				currentDlg.setModal(true);
				canvas.show(currentDlg);
			}

			// The right command is cleared first; only dialogs after the very first then get the
			// page's cancel command.
			currentDlg.setRightCommand(null);
			if (!firstCard) {
				page.initCancelCommand();
				currentDlg.setRightCommand(page.cancelCommand);
			} else {
				firstCard = false;
			}
			currentDlg.setListener(BrowserTest.instance);
			currentDlg.setAttachListener(new CacheAttachListener(this));
			currentDlg.setPage(page);

			canvas.serviceRepaints();
			return;
		} else if ("script".equals(tag)) {
			Log.debug("<" + tag + ">");
			Log.debug(".....Skipped.....");
			Log.debug("</" + tag + ">");

			// skip the script content up to the closing tag
			try {
				// Consumes everything up to the closing tag so the script body is not laid out as
				// text; parse errors are only printed.
				attributes.skipTo("</script>");
			} catch (IOException e) {
				e.printStackTrace();
			} catch (MarkupException ex) {
				ex.printStackTrace();
			}
			return;
		} else if ("style".equals(tag)) {
			try {
				parseAttributes(attributes);
				String styleType = attributes.getValue(null, "type");
				int type = attributes.nextToken();

				if (type == 4) { // text content
					String styleContent = attributes.getText();
					// A new StyleSheetParser for the type attribute is handed to the page before
					// the text is parsed.
					page.setStyleSheet(new StyleSheetParser(styleType));
					page.getStyleSheet().parse(styleContent);
				}
				return;
			} catch (MarkupException ex) {
				Log.error("style", ex);
			} catch (IOException e) {
				Log.error("style", e);
			}
		} else if ("meta".equals(tag)) {
			page.handleMetaRefresh(attributes);
			return;
		} else if ("title".equals(tag)) {
			try {
				int type = attributes.nextToken();

				if (type == 4) { // text content
					String title = attributes.getText().trim();
					page.setTitle(title);
					type = attributes.nextToken();
				}
			} catch (Exception e) {
				Log.warn("Failed to parse page title.", e);
			}
			return;

		} else if ("card".equals(tag)) {
			// page.modified makes the card setup run once per page; later card tags return without
			// changes. The current screen is cast to Dialog, so the dialog from body or wml must
			// be showing.
			if (!page.modified) {
				linkToParent(parent, true);
				String title = attributes.getValue(null, "title");
				String onTimer = attributes.getValue(null, "ontimer");
				PageListener eventListener = new PageListener(page);
				eventListener.setTarget(onTimer);
				page.setListener(eventListener);
				page.setTitle(title);
				Dialog currentDlg = (Dialog) AppCanvas.getInstance().getCurrent();
				currentDlg.setTitle(title);

				if (page.isInTab()) {
					TabScreen.getCurrentItem().setTitle(title);
				}

				page.modified = true;
			}
			return;
		} else if ("base".equals(tag)) {
			String value = attributes.getValue(null, "href");
			// Unlike the other head tags, base does not return, so it also runs the shared tail.
			page.request.getLocation().setBase(value);
		}
		addChildItems(items);
		items.setId(id);
	}

	/**
	 * Each branch sizes items to availableWidth by the measured height and, when nested, adds to
	 * the container the height below the container's current line. Adding availableWidth to the
	 * container's pendingSpace pushes its cursor past its line width, so the next text or item in
	 * the container wraps to a new line. Example: container line height 12 and block height 50 add
	 * 38 to the container.
	 */
	public void render(Browser browser, BrowserPage page, Attributes attributes) {
		String tag = getTagName();

		if ("p".equals(tag)) {
			int height = getHeight();

			if (container != null) {
				// A paragraph ends the container's line through addSpace instead of moving its
				// cursor.
				container.addHeight(height - container.getOffsetY());
				container.addSpace(container.font.getHeight(), true);
			}

			items.setSize(availableWidth, height);

		} else if ("h1".equals(tag) || "h2".equals(tag) || "h3".equals(tag) || "h4".equals(tag) || "h5".equals(tag)
				|| "h6".equals(tag)) {
			if (container != null) {
				container.addHeight(getHeight() - container.getOffsetY());
				container.pendingSpace += availableWidth;
			}
			items.setSize(availableWidth, getHeight());
		} else if ("div".equals(tag)) {
			int height = getHeight();

			if (container != null) {
				int y = getOffsetY();

				// When the cursor is at 0 but the last line has height, that line is left out of
				// what the container receives; e.g. height 60 with offsetY 12 passes on 48.
				if (pendingSpace == 0 && y > 0) {
					height -= y;
				}
				container.addHeight(height - container.getOffsetY());
				container.pendingSpace += availableWidth;
			}
			items.setSize(availableWidth, height);
		} else if ("table".equals(tag) || "tr".equals(tag)) {
			if (container != null) {
				container.addHeight(getHeight() - container.getOffsetY());
				container.pendingSpace += availableWidth;
			}
			items.setSize(availableWidth, getHeight());
		} else if ("form".equals(tag)) {
			int height = getHeight();

			if (container != null) {
				container.addHeight(height - container.getOffsetY());
				container.pendingSpace += availableWidth;
			}
			items.setSize(availableWidth, height);
			page.setHandler(null);
		} else if ("hr".equals(tag)) {
			// The rule fits between margins and border; at 3 pixels or less nothing is drawn or
			// added to the container.
			int width = availableWidth - Margins.left - Margins.right - Margins.border;
			if (width > 3) {
				Image image = Image.createImage(width, 2);
				Graphics graphics = image.getGraphics();
				graphics.setColor(textColor);
				graphics.drawLine(0, 0, width - 2, 0);
				ImageItem imageItem = new ImageItem(image, width, 2, font, "");
				applyTo(imageItem);
				addItem(this, imageItem);
				addSpace(2, true);
				int height = getHeight();
				if (container != null) {
					container.addHeight(height - container.getOffsetY());
					// Here the container's cursor moves by the rule width only, not the full
					// availableWidth.
					container.pendingSpace += width;
				}
				items.setSize(availableWidth, height);
			}
		} else if ("body".equals(tag) || "wml".equals(tag)) {
			items.setSize(availableWidth, getHeight());
		} else if ("card".equals(tag)) {
			// The first card (the only one with a container) gives the wml its height.
			if (container != null) {
				container.addHeight(getHeight() - container.getOffsetY());
			}
			items.setSize(availableWidth, getHeight());
		}
	}

	private void layoutHeading(TextElement parentElement, Attributes attributes, Font font) {
		linkToParent(parentElement, true);
		parseAttributes(attributes);
		parseAlignment(attributes);
		this.font = font; // from now on, text will be drawn in this font
		addSpace(font.getHeight(), false);
		addSpace(font.getHeight(), true);
	}

	/**
	 * Measures with this block's font but takes the line height from the parent's font. Example:
	 * availableWidth 240, cursor 100 and right margin plus border 10 leave 130, so a 150-pixel
	 * string opens a new line: height grows by the line height and the cursor returns to the left
	 * margin.
	 */
	public void parseElement(TextElement parentElement, String s, BrowserPage page) {
		int lineHeight = parentElement.font.getHeight();
		// A cursor of 0 or less means the line is empty, so text starts at the left margin.
		if (pendingSpace <= 0) {
			pendingSpace = Margins.left;
		}
		int remainingWidth = availableWidth - pendingSpace - Margins.right - Margins.border;
		int swidth = font.stringWidth(s);
		// not enough room left on this line: start a new one
		if (remainingWidth < swidth) {

			this.setHeight(this.getHeight() + lineHeight);
			setOffsetY(lineHeight);
			pendingSpace = Margins.left;
		}
		int pendingValue = pendingSpace;

		TextComponent t = new TextComponent(s, availableWidth, pendingValue);
		t.setTag(99);
		parentElement.applyTo(t);
		t.validate();
		int lines = t.getLineList().size();
		// Text with no lines returns here, after any wrap above has already changed the height.
		if (lines == 0) {
			return;
		}

		// The line grows to the parent's line height before the component is placed at the line's
		// top.
		adjustLineHeight(lineHeight);

		t.setX(0);
		t.setY(getHeight() - lineHeight);

		int pendingLineOffset = t.getLastLineWidth();
		int textContentHeight = t.getHeight();
		items.addChild(t);
		// Input components get grid positions: one at the left margin opens a new row group at
		// column 1, later ones on the same line take the next column.
		if (t.acceptsInput()) {
			if (pendingValue == Margins.left) {
				FormItem.groupCounter++;
				FormItem.itemCounter = 1;
			} else {
				FormItem.itemCounter++;
			}

			t.row = FormItem.groupCounter;
			t.col = FormItem.itemCounter;
		}

		// One line advances the cursor by its width; wrapped text adds its extra height, takes its
		// last line's bottom offset as the new line height and puts the cursor after the last
		// line.
		if (lines == 1) {
			pendingSpace += pendingLineOffset;
		} else {
			setHeight(getHeight() + (textContentHeight - t.getBottomOffset()));
			setOffsetY(t.getBottomOffset());
			pendingSpace = pendingLineOffset;
		}
		// 添加5px的水平间隔
		pendingSpace += 5;
		t.setId(parentElement.id);
	}

	/**
	 * Places a validated component at the cursor, bottom-aligned with the current line after the
	 * line is grown to its height.
	 */
	public void addItem(TextElement parentElement, FormItem item) {
		item.validate();
		int[] size = item.getSize();
		int iWidth = size[0];
		int iHeight = size[1];
		// add an extra space if pendingSpace > 0
		if (pendingSpace > 0 && pendingSpace + iWidth > availableWidth) {
			addSpace(parentElement.font.getHeight(), false);
		}

		// An oversized item widens this block and, if needed, each enclosing one, each level first
		// absorbing its own cursor. Example: item 250, width 200 gives over 50; cursor 10 leaves
		// 40, width becomes 240; a parent with cursor 60 leaves -20 and the loop stops.
		if (iWidth > availableWidth) {
			int over = iWidth - availableWidth;
			HtmlLayout cont = this;
			// widen the enclosing containers until the item fits
			while (cont != null) {
				over -= cont.pendingSpace;
				if (over > 0) {
					cont.availableWidth += over;
					cont = cont.container;
				} else
					break;
			}
		}

		// 如果当前行高小于控件的高度，则需要向上延伸扩大当前行的高度
		adjustLineHeight(iHeight);

		if (pendingSpace <= 0) {
			pendingSpace = Margins.left;
		}
		item.setX(pendingSpace);
		item.setY(getHeight() - iHeight);
		items.addChild(item);

		// Same row and column numbering as parseElement, keyed on whether the item starts at the
		// left margin.
		if (item.acceptsInput()) {
			if (pendingSpace == Margins.left) {
				FormItem.groupCounter++;
				FormItem.itemCounter = 1;
			} else {
				FormItem.itemCounter++;
			}

			item.row = FormItem.groupCounter;
			item.col = FormItem.itemCounter;
		}

		// No gap follows a component, unlike the 5 pixels after text.
		pendingSpace += iWidth;
		item.setId(parentElement.id);
	}

	/**
	 * Grows the current line when lh is taller, keeping its children bottom-aligned. Children are
	 * scanned from the last back while their bottom equals the block's height, so only the current
	 * line is touched; text gets the extra as bottom padding and size, others move down. Example:
	 * line height 12, lh 20: diff 8, height grows by 8, line height becomes 20.
	 */
	protected final void adjustLineHeight(int lh) {
		int height = getHeight();
		int oriHeight = getOffsetY();
		if (lh > oriHeight) {
			int diff = lh - oriHeight;
			for (int i = items.getChildCount() - 1; i >= 0; --i) {
				FormItem p = items.getChild(i);

				if (p.getY() + p.getHeight() == height) {
					// 文本组件高度自适应
					if (p instanceof TextComponent) {
						TextComponent t = (TextComponent) p;
						int oldPadding = t.getBottomPadding();
						t.setBottomPadding(oldPadding + diff);
						int[] newSize = t.getSize();
						// A component without a set size falls back to its preferred size before
						// it is enlarged.
						if (newSize == null) {
							newSize = t.getPreferredSize();
						}
						t.setSize(newSize[0], newSize[1] + diff);
						t.validate();
					} else {
						p.setY(p.getY() + diff);
					}
				} else {
					break;
				}
			}
			setHeight(height + diff);
			setOffsetY(lh);
		}
	}

	public final int getAvailableWidth() {
		return availableWidth;
	}

	/**
	 * Nothing to do: a block with a container here was already added to its items by linkToParent
	 * (body and wml have no container; channel and search link after this).
	 */
	protected void addChildItems(ComponentContainer c) {
	}
}
