package unnamed;

/**
 * Settings of the server connection. The code names its hosts "server.example" (socket) and
 * http://*.example/ (WAP, push); the system properties vinabox.host, vinabox.port and
 * vinabox.baseUrl point them elsewhere (runs and tests set them to this machine).
 */
public final class AppConfig
{
    public static final String SERVER_HOST = "server.example";

    private AppConfig()
    {
    }

    /**
     * The address to open for a host name passed to NetworkManager.connect.
     */
    public static String socketHost(String host)
    {
        return SERVER_HOST.equals(host) ? System.getProperty("vinabox.host", host) : host;
    }

    public static int socketPort()
    {
        return Integer.getInteger("vinabox.port", 9933);
    }

    /**
     * Puts the base URL in place of an http://*.example/ prefix; other URLs and unset settings leave
     * the URL as it is.
     */
    public static String url(String url)
    {
        String base = System.getProperty("vinabox.baseUrl");
        return base == null ? url : url.replaceFirst("^http://[^/]+\\.example/", java.util.regex.Matcher.quoteReplacement(base.endsWith("/") ? base : base + "/"));
    }
}
