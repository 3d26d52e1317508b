package unnamed;

/**
 * An object MyApplication keeps a weak reference to while it is alive.
 */
public interface ActiveCallback {
}
