/*
 * Contract for a server connection: listeners keyed by ConnectionState, joining and leaving a
 * zone, command handlers registered by name, sending commands, disconnecting and querying status.
 */
package unnamed;

public interface ServerConnection
{
    /**
     * A listener is added under a ConnectionState; removeListener takes the same pair.
     */
    void addListener(ConnectionState connectionstate, ConnectionListener connectionlistener);

    void joinZone(String s);

    void leaveZone(String s);

    String getZoneName();

    void registerHandler(String s, CommandHandler commandhandler);

    /**
     * Drops the oldest handler registered under the name.
     */
    void unregisterListener(String s);

    void removeListener(ConnectionState connectionstate, ConnectionListener connectionlistener);

    void sendCommand(Request command);

    void disconnect();

    boolean isConnected();

    String getLastUsername();
}
