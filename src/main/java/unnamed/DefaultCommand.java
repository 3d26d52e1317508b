package unnamed;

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

    public byte[] toByteArray()
    {
        return ListValue.newBuilder(3).addValue(3, type.getCode()).addValue(7, name).addValue(8, params).build().toByteArray();
    }

    /**
     * Throws IOException for input that is not a three-element message.
     */
    public static DefaultCommand parseFrom(byte[] data, int off, int len) throws IOException
    {
        ListValue message = ListValue.parseFrom(data, off, len);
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

    private final CommandType type;
    private final String name;
    private final ValueMap params;
}
