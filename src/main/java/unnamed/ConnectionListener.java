package unnamed;

/**
 * Receives connection events; it may be called on the connection's own threads.
 */
public interface ConnectionListener
{
    void onEvent(ResponseEvent event);
}
