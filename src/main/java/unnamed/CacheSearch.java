/*
 * Finds form items inside nested component containers, either by input type or by grid position
 * next to the focused item. findByKind walks the container tree depth-first and returns the first
 * match in child order. findAdjacent uses the container's focusable children and the AppCanvas
 * focus to step one column left or right within the focused item's row.
 */
package unnamed;

import java.util.Vector;

/**
 * Searches form items in component containers.
 *
 */
public final class CacheSearch {
    /**
     * Recurses into a child container before checking later siblings, so a match deep in an
     * earlier child wins. Kind 0 matches an InputComponent of type 10 and kind 1 one of type 11.
     * Any other kind never matches, so the whole tree is walked and null is returned.
     */
    public static FormItem findByKind(ComponentContainer cpnt, int kind) {
        final int count = cpnt.getChildCount();
        for (int i = 0; i < count; i++) {
            FormItem icpnt = cpnt.getChild(i);
            if (icpnt instanceof ComponentContainer) {
                final FormItem sub = findByKind((ComponentContainer) icpnt, kind);
                if (sub != null) {
                    return sub;
                }
            } else {
                boolean found = false;
                switch (kind) {
                    case 0:
                        if (icpnt instanceof InputComponent &&
                                ((InputComponent) icpnt).getType() == 10) {
                            found = true;
                        }
                        break;
                    case 1:
                        if (icpnt instanceof InputComponent &&
                                ((InputComponent) icpnt).getType() == 11) {
                            found = true;
                        }
                        break;
                }
                if (found) {
                    return icpnt;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when nothing is focused. If the focused item is not in the list, indexOf gives
     * -1. The forward scan then starts at 0, and the backward scan does not run.
     */
    public static FormItem findAdjacent(ComponentContainer cpnt, int x, int y) {
        final Vector controls = cpnt.getFocusableChildren(true);
        final int size = controls.size();
        final FormItem focus = AppCanvas.getInstance()
                .getFocused();
        int startPos = -1;
        if (focus == null) {
            return null;
        } else {
            startPos = controls.indexOf(focus);
        }
        // Target is the focused item's column shifted by x in the same row. For example, focus at
        // col 2, row 3 with x = 1 looks for col 3, row 3. Any x of 0 or less takes the backward
        // branch.
        int col = focus.col + x;
        int row = focus.row;

        if (x > 0) {
            FormItem next = null;
            for (int i = startPos + 1; i < size; i++) {
                next = (FormItem) controls.elementAt(i);
                // The early break only skips items safely when the list is ordered by column.
                if (next.col > col) {
                    break;
                }
                if (next.col == col && next.row == row) {
                    return next;
                }
            }
        } else {
            FormItem previous = null;
            for (int i = startPos - 1; i >= 0; i--) {
                previous = (FormItem) controls.elementAt(i);
                if (previous.col < col) {
                    break;
                }
                if (previous.col == col && previous.row == row) {
                    return previous;
                }
            }
        }

        return null;
    }

}
