package unnamed;

/**
 * The kind of a message; its code is the first element of the message on the wire.
 */
public enum CommandType
{
    HANDSHAKE(0),
    LOGIN(1),
    LOGOUT(2),
    EXTENSION(3),
    JOIN_ZONE(4),
    LEAVE_ZONE(5),
    DISCONNECT(6),
    PING(7);

    CommandType(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Unknown codes throw IllegalArgumentException, as DisconnectionReason.fromCode does.
     */
    public static CommandType fromCode(int code)
    {
        for(CommandType type : values())
            if(type.code == code)
                return type;

        throw new IllegalArgumentException("Invalid CommandType value: " + code);
    }

    private final int code;
}
