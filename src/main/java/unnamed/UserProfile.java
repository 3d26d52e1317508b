package unnamed;

/**
 * A user's values: NetworkManager.currentUser (the login reply, and the profile page's "sub.inf" and
 * "sub.up" with the profile's own name) and NetworkManager.config (the login screen: session, version).
 */
public final class UserProfile
{
    public long userId;
    public String msisdn;
    public String displayName;
    public String name;
    public String sessionId;
    public String message;
    public int code;
    public String version;
    public int avatarIndex;
    public String birthday;
    public int sex;
    public int publishInfo;
}
