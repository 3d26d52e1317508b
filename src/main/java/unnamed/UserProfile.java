package unnamed;

/**
 * A user's values: NetworkManager.currentUser (the login reply), NetworkManager.config (the login
 * screen: session, version) and NetworkManager.userInfo (the profile page: "sub.inf", "sub.up").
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
