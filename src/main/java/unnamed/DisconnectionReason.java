/*
 * Reasons a connection ended, each with a fixed integer code that fromCode maps back to its
 * constant.
 */
package unnamed;

public enum DisconnectionReason
{
    UNKNOWN(0),
    MANUAL(1),
    IDLE(2),
    KICK(3),
    BAN(4),
    FORCE_LOGOUT(5);

    DisconnectionReason(int code)
    {
        this.code = code;
    }

    /**
     * Linear scan over values(). An unmatched code throws rather than falling back to UNKNOWN:
     * fromCode(0) returns UNKNOWN, fromCode(9) throws.
     */
    public static DisconnectionReason fromCode(int code)
    {
        DisconnectionReason reasons[] = values();
        int len = reasons.length;
        for(int i = 0; i < len; i++)
        {
            DisconnectionReason reason = reasons[i];
            if(reason.code == code)
                return reason;
        }

        throw new IllegalArgumentException((new StringBuilder("Invalid DisconnectionReason value: ")).append(code).toString());
    }

    private final int code;
}
