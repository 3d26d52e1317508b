/*
 * Server error codes grouped by numeric range (handshake, login 10–20, join room 30–34, create
 * room 40–45), turned into readable text. Message templates sit in a static map filled once at
 * class load; formatMessage looks up the template and replaces each {} with the next argument
 * through ObjectFormatter.appendObject, honouring backslash escapes. fromCode maps an integer back
 * to a constant.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public enum ErrorCode
{
    UNKNOWN_ERROR(1),
    HANDSHAKE_OBSOLETE_API(2),
    LOGIN_INCORRECT_USERNAME(10),
    LOGIN_INCORRECT_PASSWORD(11),
    LOGIN_BANNED_USER(12),
    LOGIN_ALREADY_LOGGED(13),
    LOGIN_SERVER_FULL(14),
    LOGIN_INVALID_USERNAME(15),
    LOGIN_BANNED_IP(16),
    LOGIN_GUEST_NOT_ALLOWED(17),
    LOGIN_ZONE_FULL(18),
    LOGIN_INVALID_ZONE(19),
    LOGIN_INACTIVE_ZONE(20),
    JOIN_ROOM_ALREADY_JOINED(30),
    JOIN_ROOM_FULL(31),
    JOIN_ROOM_INCORRECT_PASSWORD(32),
    JOIN_ROOM_INVALID_ROOM(33),
    JOIN_ROOM_INACTIVE_ROOM(34),
    CREATE_ROOM_DUPLICATE_NAME(40),
    CREATE_ROOM_INVALID_NAME_LENGTH(41),
    CREATE_ROOM_INVALID_ROOM_NAME(42),
    CREATE_ROOM_ZONE_FULL(43),
    CREATE_ROOM_EXCEED_USER_LIMIT(44),
    CREATE_ROOM_INVALID_PARAMETERS(45);

    private ErrorCode(int code)
    {
        this.code = code;
    }

    /**
     * Linear scan over values(); codes with no constant, such as 21 or 35, throw
     * IllegalArgumentException.
     */
    public static ErrorCode fromCode(int code)
    {
        ErrorCode errorCodes[] = values();
        int i = errorCodes.length;
        for(int k = 0; k < i; k++)
        {
            ErrorCode errorCode = errorCodes[k];
            if(errorCode.code == code)
                return errorCode;
        }

        throw new IllegalArgumentException((new StringBuilder("Invalid ErrorCode value: ")).append(code).toString());
    }

    public static String formatMessage(ErrorCode code, Object args[])
    {
        String msg;
        try
        {
            String textError = (String)ERROR_MESSAGES.get(code);
            // Codes with no template, such as JOIN_ROOM_FULL, return null. With no arguments, the
            // template is returned raw, with its {} left in place.
            if(ObjectFormatter.isNullOrEmpty(textError) || args == null || args.length == 0)
                return textError;
            // The extra 50 chars are only a starting capacity; the buffer grows as needed.
            StringBuffer text = new StringBuffer(textError.length() + 50);
            int start = 0;
            for(int i = 0; i < args.length; i++)
            {
                int pos = textError.indexOf("{}", start);
                // There are more arguments than placeholders, so the rest are dropped. When start
                // is still 0, nothing has been copied yet and the template is returned unchanged;
                // otherwise the untouched tail is appended.
                if(pos == -1)
                {
                    if(start != 0)
                        textError = text.append(textError.substring(start, textError.length())).toString();
                    return textError;
                }
                // "\{}" is a literal placeholder, "\\{}" is a backslash followed by a placeholder
                boolean beforeEscaped = pos != 0 && textError.charAt(pos - 1) == '\\';
                if(beforeEscaped)
                    if(pos >= 2 && textError.charAt(pos - 2) == '\\')
                    {
                        // Double backslash: one backslash is kept and the argument is substituted.
                        // Template a\\{} with argument X gives a\X.
                        text.append(textError.substring(start, pos - 1));
                        ObjectFormatter.appendObject(text, args[i], new HashMap());
                        start = pos + 2;
                    } else
                    {
                        // Single backslash: the {} is literal. The backslash is dropped and { is
                        // written, and the scan resumes at the }, which is copied later as plain
                        // text. The i-- keeps the current argument for the next placeholder, so
                        // \{} {} with X gives {} X.
                        i--;
                        text.append(textError.substring(start, pos - 1));
                        text.append('{');
                        start = pos + 1;
                    }
                else
                {
                    // Plain placeholder: copy the text before it, append the argument, then skip
                    // the two placeholder characters.
                    text.append(textError.substring(start, pos));
                    ObjectFormatter.appendObject(text, args[i], new HashMap());
                    start = pos + 2;
                }
            }

            // All arguments are used up, and the rest of the template, extra {} included, is
            // copied verbatim. HANDSHAKE_OBSOLETE_API with the single argument 1 gives
            // "SocketClient API version is obsolete: 1; required version: {}".
            return text.append(textError.substring(start, textError.length())).toString();
        }
        catch(Exception ex)
        {
            // Any exception during formatting is turned into a message naming the code and cause
            // instead of being thrown.
            msg = (new StringBuilder("Convert error code: ")).append(code).append(" to text error. Cause: ").append(ex.getMessage()).toString();
        }
        return msg;
    }

    private final int code;
    /**
     * Raw map from ErrorCode to its template string. It is filled in the static block, and the
     * code shown here only reads it afterwards.
     */
    private static final Map ERROR_MESSAGES = new HashMap();

    /**
     * Only the unknown, handshake and login codes get templates; join and create room codes have
     * none.
     */
    static 
    {
        ERROR_MESSAGES.put(UNKNOWN_ERROR, "An unknown error has occurred");
        ERROR_MESSAGES.put(HANDSHAKE_OBSOLETE_API, "SocketClient API version is obsolete: {}; required version: {}");
        ERROR_MESSAGES.put(LOGIN_INVALID_ZONE, "Login invalid zone name {}");
        ERROR_MESSAGES.put(LOGIN_INCORRECT_USERNAME, "User name {} is not recognized");
        ERROR_MESSAGES.put(LOGIN_INCORRECT_PASSWORD, "Wrong password for user {}");
        ERROR_MESSAGES.put(LOGIN_BANNED_USER, "User {} is banned");
        ERROR_MESSAGES.put(LOGIN_ZONE_FULL, "Zone {} is full");
        ERROR_MESSAGES.put(LOGIN_ALREADY_LOGGED, "User {} is already logged in zone {}");
        ERROR_MESSAGES.put(LOGIN_SERVER_FULL, "The server is full");
        ERROR_MESSAGES.put(LOGIN_INACTIVE_ZONE, "Zone {} is currently inactive");
        ERROR_MESSAGES.put(LOGIN_INVALID_USERNAME, "User name {} contains bad words");
        ERROR_MESSAGES.put(LOGIN_GUEST_NOT_ALLOWED, "Guest users not allowed in zone {}");
        ERROR_MESSAGES.put(LOGIN_BANNED_IP, "IP address {} is banned");
    }
}
