package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Subclasses decide focus, selection and painting.
 */
public abstract class Control extends FormItem {

  /**
   * The container becomes the parent; the no-argument form leaves parent unset.
   */
  public Control(FormItem container) {
    super();
    this.parent = container;
  }

  public Control() {
    super();
  }

  public abstract boolean isFocusable();
  public abstract boolean isSelectable();

  /**
   * paint the item on the graphics
   *
   * @param g
   *          Graphics
   */
  public abstract void paint(Graphics g);

}
