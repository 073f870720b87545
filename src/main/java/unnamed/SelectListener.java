/*
 * Declares one callback, accept, which receives a ComponentContainer.
 */
package unnamed;

public interface SelectListener {
  public abstract void accept(ComponentContainer container);
}
