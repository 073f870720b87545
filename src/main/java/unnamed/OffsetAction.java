/*
 * Moves an item by a fixed offset: onSelect shifts the given item by dx and dy and returns false,
 * and onFocusChange stores the newly focused item and activates it.
 */
package unnamed;

/**
 * OffsetAction performs some offsets for the component
 *  
 *  
 */
public final class OffsetAction implements ElementObserver {
  private int dx = 0;
  private int dy = 0;
  private FormItem target;

  public OffsetAction(int dx, int dy) {
    this.dx = dx;
    this.dy = dy;
  }

  /**
   * A null item throws instead of being ignored; with dx 5 and dy -3, an item at (10, 20) moves to
   * (15, 17) on each call.
   */
  public final boolean onSelect(boolean top, FormItem c) {
    if (c == null) {
      throw new NullPointerException("[act]c==null");
    }
    c.setX(c.getX() + dx);
    c.setY(c.getY() + dy);
    return false;
  }

  public final void onFocusChange(FormItem c) {
    target = c;
    if (target != null)
      target.activate();
  }

}
