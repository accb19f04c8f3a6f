/*
 * Holds the device's IPv4 and IPv6 addresses, starting from the values cached in mid-end
 * preferences.
 */
package app.midend;

import app.util.SpUtils;

public class IpInfo {
    public String ipv4 = SpUtils.getString("sp_ipv4", null, "da.mid-end");
    public String ipv6 = SpUtils.getString("sp_ipv6", null, "da.mid-end");

    public boolean hasIpv6() {
        // Only null counts as missing; an empty string stored by IpCallback passes.
        return this.ipv6 != null;
    }

}
