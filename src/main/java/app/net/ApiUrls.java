package app.net;

/**
 * Where the attribution server is. The system properties midend.server (host:port over IPv4) and
 * midend.server6 (host:port over IPv6) set it; by default it is this machine.
 */
public class ApiUrls {
    public static final String MAIN = "http://" + System.getProperty("midend.server", "127.0.0.1:8765") + "/api";
    public static final String DEVICE = "http://" + System.getProperty("midend.server", "127.0.0.1:8765") + "/device";
    public static final String IPV6 = "http://" + System.getProperty("midend.server6", "[::1]:8765") + "/api";
}
