package unnamed;

/**
 * The logged-in user as NetworkManager.currentUser holds it: filled from the login reply, the login
 * screen (session, version) and the profile page ("sub.inf").
 */
public final class UserProfile
{
    public long userId;
    public String msisdn;
    public String displayName;
    public String sessionId;
    public String message;
    public int code;
    public String version;
    public int avatarIndex;
    public String birthday;
    public int sex;
    public int publishInfo;
}
