package app.net;

/**
 * Where the attribution server is. The system properties midend.server (host:port over IPv4) and
 * midend.server6 (host:port over IPv6) set it; by default it is this machine.
 */
public class ApiUrls {
    private static final String SERVER = "http://" + System.getProperty("midend.server", "127.0.0.1:8765");
    public static final String MAIN = SERVER + "/api";
    public static final String DEVICE = SERVER + "/device";
    public static final String IPV6 = "http://" + System.getProperty("midend.server6", "[::1]:8765") + "/api";
}
