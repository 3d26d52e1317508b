/*
 * Builds Command objects for login, logout and named extension calls, each wrapped in a
 * DefaultCommand tagged with its CommandType.
 */
package unnamed;

public final class CommandFactory
{
    public static Command createLoginCommand(String zoneName, String userName, String password)
    {
        if(ObjectFormatter.isNullOrEmpty(zoneName))
            throw new IllegalArgumentException("zone");
        if(userName == null)
            throw new IllegalArgumentException("name");
        if(password == null)
            throw new IllegalArgumentException("password");
        // The zone name is checked with isNullOrEmpty, but the user name and password are only
        // checked for null, so an empty name or password is accepted. They are stored under the
        // keys z, u and s.
        ValueMapBuilder mapBuilder = ValueMap.newBuilder(4);
        mapBuilder.putString("z", zoneName);
        mapBuilder.putString("u", userName);
        mapBuilder.putString("s", password);
        return new DefaultCommand(CommandType.LOGIN, mapBuilder.build());
    }

    public static Command createLogoutCommand()
    {
        return new DefaultCommand(CommandType.LOGOUT);
    }

    public static Command createExtensionCommand(String commandName, ValueMap data)
    {
        // Only the command name is validated; data is passed through as given, null included.
        if(ObjectFormatter.isNullOrEmpty(commandName))
            throw new IllegalArgumentException("cmd");
        else
            return new DefaultCommand(CommandType.EXTENSION, commandName, data);
    }
}
