package unnamed;

/**
 * Told by GCMIntentService when registration completes or fails.
 */
public interface StatusCallbackBase {

    void onStatusChange();

}
