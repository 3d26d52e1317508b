package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * One connection event: its state and the values stored under EventKeys.
 */
public final class ResponseEvent
{
    public ResponseEvent(ConnectionState state)
    {
        this.state = state;
    }

    public ConnectionState getState()
    {
        return state;
    }

    /**
     * An absent key gives null.
     */
    public Object getValue(EventKey key)
    {
        return values.get(key);
    }

    ResponseEvent put(EventKey key, Object value)
    {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString()
    {
        return state + " " + values;
    }

    private final ConnectionState state;
    private final Map<EventKey, Object> values = new EnumMap<EventKey, Object>(EventKey.class);
}
