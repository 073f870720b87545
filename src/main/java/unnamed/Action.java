package unnamed;

/**
 * An ElementObserver that walks containers for an action.
 */
public interface Action extends ElementObserver {
}
