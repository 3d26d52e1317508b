package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message of one CommandType with its name ("" when the type has none) and parameters
 * (ValueMap.EMPTY when none were given). On the wire it is one ListValue [type code, name,
 * params], framed by a 4-byte big-endian length.
 */
public final class DefaultCommand
    implements Command
{
    public DefaultCommand(CommandType type)
    {
        this(type, "", null);
    }

    public DefaultCommand(CommandType type, ValueMap params)
    {
        this(type, "", params);
    }

    public DefaultCommand(CommandType type, String name, ValueMap params)
    {
        this.type = type;
        this.name = name;
        this.params = params != null ? params : ValueMap.EMPTY;
    }

    public CommandType getType()
    {
        return type;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public ValueMap getParams()
    {
        return params;
    }

    /**
     * Writes one frame: the 4-byte big-endian length, then the message.
     */
    public void writeTo(DataOutputStream out) throws IOException
    {
        byte[] message = ListValue.newBuilder(3).addValue(3, type.getCode()).addValue(7, name).addValue(8, params).build().toByteArray();
        synchronized(out)
        {
            out.writeInt(message.length);
            out.write(message);
            out.flush();
        }
    }

    /**
     * Reads one frame. Throws IOException at the end of the stream, for a length outside 1 byte to
     * 1 MiB, and for a message that is not [type code, name, params].
     */
    public static DefaultCommand readFrom(DataInputStream in) throws IOException
    {
        int length = in.readInt();
        if(length <= 0 || length > MAX_FRAME)
            throw new IOException("Invalid frame length: " + length);
        byte[] data = new byte[length];
        in.readFully(data);
        ListValue message = ListValue.parseFrom(data, 0, length);
        Object[] parts = message.toArray();
        if(parts.length != 3 || !(parts[0] instanceof Integer) || !(parts[1] instanceof String) || !(parts[2] instanceof ValueMap))
            throw new IOException("Malformed message: " + message);
        try
        {
            return new DefaultCommand(CommandType.fromCode((Integer) parts[0]), (String) parts[1], (ValueMap) parts[2]);
        }
        catch(IllegalArgumentException e)
        {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public String toString()
    {
        return type + " " + name + " " + params;
    }

    private static final int MAX_FRAME = 1 << 20;

    private final CommandType type;
    private final String name;
    private final ValueMap params;
}
