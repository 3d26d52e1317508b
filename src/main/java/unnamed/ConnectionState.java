package unnamed;

/**
 * The connection events that ServerConnection listeners register for.
 */
public enum ConnectionState
{
    CONNECTION,
    LOGIN_SUCCESS,
    LOGIN_FAILURE,
    LOGOUT,
    CONNECTION_LOST,
    CONNECTION_RETRY,
    CONNECTION_RESUMED
}
