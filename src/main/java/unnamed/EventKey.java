package unnamed;

/**
 * Keys of the values a ResponseEvent carries: SUCCESS (Boolean) with CONNECTION, USER (ErrorInfo:
 * user id and display name) and LOGIN_PARAMS (ValueMap) with LOGIN_SUCCESS, DISCONNECTION_REASON
 * (DisconnectionReason) with CONNECTION_LOST.
 */
public enum EventKey
{
    SUCCESS,
    USER,
    LOGIN_PARAMS,
    DISCONNECTION_REASON
}
