/*
 * Holds an ordered list of child form items and drives painting, validation, pointer dispatch,
 * arrow-key focus movement, incremental relayout and focus traversal across them. Each child's
 * position is relative to this container, so painting shifts the Graphics origin and narrows the
 * clip per child, and pointer events are converted into child coordinates before forwarding. Arrow
 * keys rebuild a flattened list of focusable descendants and move focus along it, falling back to
 * scrolling an enclosing Dialog when focus would leave the list. Size changes travel upward
 * through layoutChild, and focus searches move upward through traverse and traverseSibling, both
 * stopping at a Dialog.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ComponentContainer extends FormItem {

    /**
     * List order is both paint order and pointer hit-test order, so for overlapping children a
     * later child is drawn on top but an earlier one receives the pointer.
     */
    public Vector children;
    /**
     * Applied to this container by validate through accept(this) once the children are validated.
     */
    SelectListener layout = BoxLayout.defaultLayout;
    /**
     * Cache of focusable descendants; validate clears it and each arrow key rebuilds it.
     */
    protected Vector focusableItems = null;

    public ComponentContainer() {
        this(null);
    }

    /**
     * A null layout keeps the shared default.
     */
    public ComponentContainer(final SelectListener layout) {
        children = new Vector();
        if (layout != null) {
            this.layout = layout;
        }
    }

    public final boolean acceptsInput() {
        return false;
    }

    /**
     * Removes the child from any previous container first, so it ends up listed in only one
     * container, and marks this container for relayout.
     */
    public final void addChild(final FormItem child) {
        if (child.parent != null && child.parent instanceof ComponentContainer) {
            ((ComponentContainer) child.parent).removeChild(child);
        }
        child.parent = this;
        children.addElement(child);
        valid = false;
    }

    public final void removeAllChildren() {
        // Walks from the end so removing an element doesn't shift the indices still to be visited.
        for (int i = children.size() - 1; i >= 0; i--) {
            removeChildAt(i);
        }
    }

    public boolean removeChild(final FormItem child) {
        final int index;
        if ((index = indexOfChild(child)) > -1) {
            removeChildAt(index);
            return true;
        }
        return false;
    }

    /**
     * Besides dropping the element, clears its parent link and unregisters its control from the
     * canvas so it no longer shows there.
     */
    private FormItem removeChildAt(final int i) {
        final FormItem ret;
        if ((ret = (FormItem) children.elementAt(i)) != null) {
            ret.parent = null;
            children.removeElementAt(i);
            valid = false;
            if (ret.control != null) {
                AppCanvas.getInstance().removeControl(ret.control);
            }
            ret.parent = null;
        }
        return ret;
    }

    /**
     * Saves the incoming translation and clip so both can be restored after each child; children
     * are skipped unless visible and intersecting the clip.
     */
    public void paint(final Graphics graphics) {
        final int xo = graphics.getTranslateX();
        final int yo = graphics.getTranslateY();
        final int clipx = graphics.getClipX();
        final int clipy = graphics.getClipY();
        final int clipw = graphics.getClipWidth();
        final int cliph = graphics.getClipHeight();
        // Fills the clip area with the background colour unless it equals the sentinel -16777216.
        if (backgroundColor != -16777216) {
            graphics.setColor(backgroundColor);
            graphics.fillRect(clipx, clipy, clipw, cliph);
        }

        for (int i = 0; i < children.size(); i++) {
            final FormItem child = (FormItem) children.elementAt(i);
            if (child.visible) {
                if (child.control == null) {
                    if (child.intersects(clipx, clipy, clipw, cliph)) {
                        // Narrows the clip to the child's bounds and moves the origin to its
                        // corner, so the child paints in its own coordinates from (0,0).
                        graphics.clipRect(child.x, child.y, child.width, child.height);
                        graphics.translate(child.x, child.y);
                        child.paint(graphics);
                        // translate takes a relative offset, so subtracting the current
                        // translation returns the origin to exactly xo,yo.
                        graphics.translate(xo - graphics.getTranslateX(), yo - graphics.getTranslateY());
                        graphics.setClip(clipx, clipy, clipw, cliph);
                    }
                } else if (child.control.intersects(clipx, clipy, clipw, cliph)) {
                    // A child backed by a control is clipped and painted using the control's own
                    // bounds instead of the child's.
                    graphics.clipRect(((Control) child.control).x, ((Control) child.control).y,
                            ((Control) child.control).width, ((Control) child.control).height);
                    graphics.translate(((Control) child.control).x, ((Control) child.control).y);
                    child.control.paint(graphics);
                    graphics.translate(xo - graphics.getTranslateX(), yo - graphics.getTranslateY());
                    graphics.setClip(clipx, clipy, clipw, cliph);
                }
            }
        }
        // The border is drawn last so it stays on top of the children.
        if (showBorder) {
            graphics.setColor(AppCanvas.getTheme().getColor("border.color"));
            graphics.drawRect(0, 0, width - 1, height - 1);
        }
    }

    /**
     * Children validate before the layout runs so it works with their final sizes; a child that
     * stays invalid is only logged and still laid out.
     */
    public void validate() {
        focusableItems = null;
        for (int i = 0; i < children.size(); i++) {
            final FormItem child = (FormItem) children.elementAt(i);
            child.validate();
            if (!child.valid) {
                Log.warn("Failed to validate component " + child.getClass().getName());
            }
        }
        layout.accept(this);
        valid = true;
    }

    /**
     * Hit-tests children in list order and stops at the first that contains the point, even if
     * that child neither accepts input nor is a container; the point is converted to child
     * coordinates, e.g. (50,30) on a child at (40,20) becomes (10,10). The container's own handler
     * runs afterwards in every case.
     */
    protected void pointerPressed(final int x, final int y) {
        for (int i = 0; i < children.size(); i++) {
            final FormItem child = (FormItem) children.elementAt(i);
            final int cx = x - child.x;
            final int cy = y - child.y;
            if (child.contains(cx, cy)) {
                if (child.acceptsInput() || child instanceof ComponentContainer) {
                    AppCanvas.getInstance().setFocus(child);
                    child.pointerPressed(cx, cy);
                }
                break;
            }
        }

        super.pointerPressed(x, y);
    }

    /**
     * Same first-hit search as pointerPressed, but focus is left unchanged.
     */
    protected void pointerDragged(final int x, final int y) {
        for (int i = 0; i < children.size(); i++) {
            final FormItem child = (FormItem) children.elementAt(i);
            final int cx = x - child.x;
            final int cy = y - child.y;
            if (child.contains(cx, cy)) {
                if (child.acceptsInput() || child instanceof ComponentContainer) {
                    child.pointerDragged(cx, cy);
                }
                break;
            }
        }

        super.pointerDragged(x, y);
    }

    protected void pointerReleased(final int x, final int y) {
        for (int i = 0; i < children.size(); i++) {
            final FormItem child = (FormItem) children.elementAt(i);
            final int cx = x - child.x;
            final int cy = y - child.y;
            if (child.contains(cx, cy)) {
                if (child.acceptsInput() || child instanceof ComponentContainer) {
                    child.pointerReleased(cx, cy);
                }
                break;
            }
        }

        super.pointerReleased(x, y);
    }

    // Compute offset of this form item from its parent container.
    protected static int[] computeOffset(FormItem item, final ComponentContainer parent) {
        int xo = 0;
        int yo = 0;
        while (item != null && item != parent) {
            xo += item.x;
            yo += item.y;

            item = item.parent;
        }
        return new int[]{xo, yo};
    }

    public void handleKey(final int keyCode) {
        final AppCanvas canvas = AppCanvas.getInstance();
        // Digit keys get their game action cleared so they never trigger the arrow navigation
        // below.
        int action = canvas.getGameAction(keyCode);

        if ((keyCode >= '0') && (keyCode <= '9')) {
            action = 0;
        }

        if ((action == Canvas.UP || action == Canvas.DOWN ||
                action == Canvas.LEFT || action == Canvas.RIGHT)) {
            focusableItems = getFocusableChildren(true);
            int step = 0;
            int start = 0;
            // By default every arrow moves one item; with a PageStepLayout, UP and DOWN jump a
            // whole page instead. Start points at the last item for backward moves and the first
            // for forward moves, used when nothing in the list is focused.
            if (focusableItems.size() > 0) {
                if (!(layout instanceof PageStepLayout)) {
                    if (action == Canvas.UP || action == Canvas.LEFT) {
                        step = -1;
                        start = focusableItems.size() - 1;
                    } else {
                        step = 1;
                        start = 0;
                    }
                } else {
                    final int pageSize = ((PageStepLayout) layout).getPageSize();
                    if (action == Canvas.UP) {
                        step = -pageSize;
                        start = focusableItems.size() - 1;
                    } else if (action == Canvas.DOWN) {
                        step = pageSize;
                        start = 0;
                    } else if (action == Canvas.LEFT) {
                        step = -1;
                        start = focusableItems.size() - 1;
                    } else {
                        step = 1;
                        start = 0;
                    }
                }
                final FormItem focusable = canvas.getFocused();
                if (focusable != null) {
                    // Start is clamped to the list only when the focused item is strictly inside
                    // it; from the first or last item it may fall outside, e.g. size 5, current 4,
                    // step +1 gives 5, which leaves the list. From current 2 with page size 3
                    // going down, 5 is clamped to 4.
                    final int current = focusableItems.indexOf(focusable);
                    if (current > -1) {
                        start = current + step;
                        if (current > 0 && current < focusableItems.size() - 1) {
                            if (start < 0) {
                                start = 0;
                            } else if (start > focusableItems.size() - 1) {
                                start = focusableItems.size() - 1;
                            }
                        }
                    }
                }
                // Within range, focus moves to the chosen item and the same key is forwarded to
                // it.
                if (start > -1 && start < focusableItems.size()) {
                    final FormItem item = (FormItem) focusableItems.elementAt(start);
                    canvas.setFocus(item);
                    item.handleKey(keyCode);
                } else {
                    // Leaving the list inside a Dialog scrolls it instead: UP and DOWN by a page
                    // step, LEFT and RIGHT horizontally when style bit 0x100 is set, otherwise by
                    // one vertical step.
                    if (parent != null && parent instanceof Dialog) {
                        final Dialog dialog = (Dialog) parent;
                        switch (action) {
                            case Canvas.UP:
                                dialog.scrollY(-dialog.verticalPageStep);
                                break;
                            case Canvas.LEFT:
                                // horizontal scrolling style
                                if ((dialog.getStyle() & 0x100) == 256) {
                                    dialog.scrollX(-dialog.horizontalStep);
                                } else {
                                    dialog.scrollY(-dialog.verticalStep);
                                }
                                break;
                            case Canvas.RIGHT:
                                if ((dialog.getStyle() & 0x100) == 256) {
                                    dialog.scrollX(dialog.horizontalStep);
                                } else {
                                    dialog.scrollY(dialog.verticalStep);
                                }
                                break;
                            case Canvas.DOWN:
                                dialog.scrollY(dialog.verticalPageStep);
                                break;
                        }
                        return;
                    } else if (parent == null && focusableItems.size() > 0) {
                        canvas.setFocus(null);
                        canvas.keyReleased(keyCode);
                        return;
                    }
                }
            }
        }

        // Reached for non-arrow keys, for an empty focusable list, and when leaving the list under
        // a parent that is neither a Dialog nor absent.
        super.handleKey(keyCode);
    }

    /**
     * Depth-first in child order; a child that accepts input or is a Dialog is added itself and
     * not searched further, and only other containers are descended into when recursive is true.
     */
    public Vector getFocusableChildren(final boolean recursive) {
        final Vector v = new Vector();
        for (int i = 0; i < children.size(); i++) {
            final FormItem child = (FormItem) children.elementAt(i);
            if (child.acceptsInput() || child instanceof Dialog) {
                v.addElement(child);
            } else if (recursive && child instanceof ComponentContainer) {
                final Vector c = ((ComponentContainer) child).getFocusableChildren(recursive);
                for (int j = 0; j < c.size(); j++) {
                    v.addElement(c.elementAt(j));
                }
            }
        }
        return v;
    }

    public int getChildCount() {
        return children.size();
    }

    public FormItem getChild(final int index) {
        return (FormItem) children.elementAt(index);
    }

    public final int indexOfChild(final FormItem child) {
        return children.indexOf(child);
    }

    /**
     * The root container reports the canvas size and a Dialog's child reports the dialog's content
     * area; any other case defers to FormItem.
     */
    public int[] getContentSize() {
        if (parent == null) {
            final AppCanvas canvas = AppCanvas.getInstance();
            return new int[]{canvas.getWidth(), canvas.getHeight()};
        } else {
            if (parent instanceof Dialog) {
                final Dialog dialog = (Dialog) parent;
                return new int[]{dialog.contentWidth, dialog.contentHeight};
            }
        }
        return super.getContentSize();
    }

    public String toString() {
        return super.toString() + " (" + children.size() + ")";
    }

    /**
     * Reflows after child changed size by dx and dy. If child now overflows the canvas width it
     * wraps to x 0 beneath its previous sibling, adding that sibling's height to dy. Then this
     * container grows by dy and repeats the step on its parent, stopping at a Dialog.
     */
    public final void layoutChild(final FormItem child, final int dx, int dy) {
        final int index = children.indexOf(child);
        final int[] childSize = child.getSize();
        final int w = childSize[0];
        if (child.getX() + w > AppCanvas.getInstance().getWidth()) {
            child.setX(0);
            child.offset = 0;
            if (index > 0) {
                final FormItem last = (FormItem) children.elementAt(index - 1);
                final int y = last.getHeight() + last.getY();
                dy += last.getHeight();
                child.setY(y);
            }
        }
        for (int i = index + 1; i < children.size(); i++) {
            final FormItem item = (FormItem) children.elementAt(i);
            // When height grew, later items on the child's row shift right by dx, or wrap under
            // the child if they would overflow; e.g. width 240, x 200, offset 0, dx 30, spacing 15
            // gives 245, so an item wider than 10 wraps. Every other later item moves down by dy.
            if (dy > 0 && item.getY() == child.getY()) {
                final int ww = item.getX() + item.offset + dx + item.getSpacing();
                if (ww > AppCanvas.getInstance().getWidth()
                        &&
                        item.getX() + dx + item.getWidth() > AppCanvas.getInstance().getWidth()) {
                    item.setX(0);
                    item.offset = 0;
                    item.setY(childSize[1] + child.getY());
                    dy += item.getHeight();
                } else {
                    item.setX(item.getX() + dx);
                }
            } else {
                item.setY(item.getY() + dy);
            }
        }
        if (!(this instanceof Dialog)) {
            setSize(width, height + dy);
            if (parent != null && parent instanceof ComponentContainer) {
                ((ComponentContainer) parent).layoutChild(this, dx, dy);
            }
        }
    }

    /**
     * Offers the siblings after start, or before it when backward, to the selector; if none is
     * taken, repeats from each ancestor's position in its own parent, climbing until a Dialog or
     * non-container. onFocusChange receives the container where a match was found, or the stopping
     * ancestor, which may be null.
     */
    public final void traverse(final boolean backward,
                               final FormItem start,
                               final ElementObserver selector) {
        final int i = indexOfChild(start);
        // fatal error
        if (i == -1) {
            Log.error("[traverse]start == -1");
            return;
        }
        // within this container
        if (traverseSibling(backward ? i - 1 : i + 1, backward ? -1 : getChildCount(), selector)) {
            selector.onFocusChange(this);
            return;
        }
        // within parent
        FormItem ancestor = parent;
        FormItem child = this;
        while (ancestor instanceof ComponentContainer && !(ancestor instanceof Dialog)) {
            final int index = ((ComponentContainer) ancestor).indexOfChild(child);
            // fatal error
            if (index == -1) {
                Log.warn("[traverse]start == -1");
                return;
            }
            if (((ComponentContainer) ancestor).traverseSibling(backward ? index - 1 : index + 1,
                    backward ? -1 : ((ComponentContainer) ancestor).getChildCount(), selector)) {
                break;
            }

            child = ancestor;
            ancestor = ancestor.parent;
        }
        selector.onFocusChange(ancestor);
    }

    public final boolean traverseSibling(final int start,
                                         final int end,
                                         final ElementObserver action) {
        // Start is inclusive and end exclusive, with direction taken from their order: size 4,
        // start 2, end 4 visits 2 and 3; start 1, end -1 visits 1 and 0. A start outside the list,
        // as when stepping past the last child, returns false so traverse climbs upward.
        final int size = children.size();
        if (start < 0 || start >= size) {
            Log.warn("[traverseSibling]start=" + start);
            return false;
        }
        if (end < -1 || end > size) {
            Log.warn("[traverseSibling]end=" + end);
            return false;
        }
        if (action == null) {
            throw new IllegalArgumentException("[traverseSibling]action==null");
        }
        boolean ret = false;
        final boolean back = start > end;
        for (int i = start; i != end; i = back ? i - 1 : i + 1) {
            if (action.onSelect(back, (FormItem) children.elementAt(i))) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
