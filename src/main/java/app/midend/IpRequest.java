/*
 * Keeps the shared IpInfo and a callback that fills one address family from an "ip" response. A
 * successful reply with errno 0 writes the returned ip into both IpInfo and mid-end preferences.
 * The latch is counted down on every path, so a thread waiting in MatchChecker is released even
 * when the request fails.
 */
package app.midend;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import app.net.request.RequestCallback;
import app.util.SpUtils;
import app.util.log.LogUtils;

public class IpRequest extends BaseRequest {
    public IpInfo ipInfo = new IpInfo();

    public static class IpCallback extends RequestCallback {

        /**
         * Picks which field and preference key the result goes to: true for IPv6, false for IPv4.
         */
        public final boolean isV6;
        public final IpRequest request;
        public CountDownLatch latch;

        public IpCallback(boolean isV6, IpRequest request, CountDownLatch latch) {
            this.isV6 = isV6;
            this.request = request;
            this.latch = latch;
        }

        @Override
        public String getName() {
            return "ip";
        }

        @Override
        public boolean onResponse(boolean isSuccess, JSONObject response) {
            LogUtils.d("Mid-End", "ip" + (isV6 ? "6" : ""), isSuccess, response);
            if (isSuccess && response != null) {
                int errno = response.optInt("errno");
                JSONObject data = response.optJSONObject("data");
                if (errno == 0 && data != null && request != null) {
                    // optString returns an empty string when "ip" is absent, and that value is
                    // stored as a known address.
                    String ip = data.optString("ip");
                    if (isV6) {
                        request.ipInfo.ipv6 = ip;
                        SpUtils.putString("sp_ipv6", ip, "da.mid-end");
                    } else {
                        request.ipInfo.ipv4 = ip;
                        SpUtils.putString("sp_ipv4", ip, "da.mid-end");
                    }

                }
            }
            latch.countDown();
            // Returns false whatever the outcome; the result is only visible through ipInfo.
            return false;
        }
    }

}
