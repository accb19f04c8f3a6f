package attribution;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A STAND-IN for the ad-attribution server, for tests and the example; not the real service.
 * It listens on one loopback port over IPv4 and IPv6, keeps its devices and ad clicks in memory,
 * and answers each named section of a request ("ip", "new_user", "userdevice", "open") from what
 * it is sent.
 */
public class AttributionServer {

    /** A device that new_user registered. */
    public static class Device {
        public final String id = UUID.randomUUID().toString();
        public final String jihuoTime = String.valueOf(System.currentTimeMillis() / 1000);
        public int matchType;
        public Click click;
        public String uid;
        public int up;
        public int down;
    }

    /** An ad click, recorded with the address it came from. */
    public static class Click {
        final int platform;
        final String ip;
        final String channel;
        final String promotionId;
        final String advertiserId;
        final String projectId;

        Click(int platform, String ip, String channel, String promotionId, String advertiserId, String projectId) {
            this.platform = platform;
            this.ip = ip;
            this.channel = channel;
            this.promotionId = promotionId;
            this.advertiserId = advertiserId;
            this.projectId = projectId;
        }
    }

    public final Map<String, Device> devices = new HashMap<>();
    private final List<Click> clicks = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();

    /** Listens on 127.0.0.1 and ::1 at the given port. */
    public static AttributionServer start(int port) throws IOException {
        AttributionServer stub = new AttributionServer();
        for (String host : new String[]{"127.0.0.1", "::1"}) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
            server.createContext("/", stub::handle);
            server.start();
            stub.servers.add(server);
        }
        return stub;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    /** Records an ad click from the address ip on the delivery platform. */
    public synchronized void recordClick(int platform, String ip, String channel, String promotionId,
                                         String advertiserId, String projectId) {
        clicks.add(new Click(platform, ip, channel, promotionId, advertiserId, projectId));
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply = answer(request, exchange.getRemoteAddress().getAddress()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 400;
            reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized JSONObject answer(JSONObject request, InetAddress caller) throws JSONException {
        JSONObject reply = new JSONObject();
        Device device = devices.get(request.optString("device_id"));
        JSONObject params = request.optJSONObject("ip");
        if (params != null) {
            // the caller's own address, with the first run of zero groups of an IPv6 one shortened
            String ip = caller.getHostAddress().replaceFirst("%.*$", "").replaceFirst("(^|:)(0(:|$)){2,}", "::");
            reply.put("ip", ok(new JSONObject().put("ip", ip)));
        }
        params = request.optJSONObject("new_user");
        if (params != null) {
            reply.put("new_user", newUser(device, params));
        }
        params = request.optJSONObject("userdevice");
        if (params != null) {
            String uid = params.optString("uid");
            if (device == null || uid.isEmpty()) {
                reply.put("userdevice", error(device == null ? "unknown device" : "empty uid"));
            } else {
                device.uid = uid;
                reply.put("userdevice", ok(null));
            }
        }
        params = request.optJSONObject("open");
        if (params != null) {
            if (device == null || !params.has("up") || !params.has("down")) {
                reply.put("open", error(device == null ? "unknown device" : "no up or down"));
            } else {
                device.up = params.getInt("up");
                device.down = params.getInt("down");
                reply.put("open", new JSONObject().put("errno", 200));
            }
        }
        return reply;
    }

    /** Registers a new device, then matches it against the clicks while it is unmatched. */
    private JSONObject newUser(Device device, JSONObject params) throws JSONException {
        int platform = params.optInt("delivery_platform");
        String ipv4 = params.optString("ipv4");
        String ipv6 = params.optString("ipv6");
        if (ipv4.isEmpty() && ipv6.isEmpty()) {
            return error("no address");
        }
        if (device == null) {
            device = new Device();
            devices.put(device.id, device);
        }
        for (int i = clicks.size() - 1; i >= 0 && device.matchType == 0; i--) {
            Click click = clicks.get(i);
            if (click.platform == platform && (click.ip.equals(ipv4) || click.ip.equals(ipv6))) {
                device.matchType = 1;
                device.click = click;
            }
        }
        JSONObject data = new JSONObject()
                .put("device_id", device.id)
                .put("jihuo_time", device.jihuoTime)
                .put("match_type", device.matchType);
        if (device.click != null) {
            data.put("channel", device.click.channel)
                    .put("promotion_id", device.click.promotionId)
                    .put("advertiser_id", device.click.advertiserId)
                    .put("project_id", device.click.projectId);
        }
        return ok(data);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("errno", 0).put("data", data);
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("errno", 1).put("msg", message);
    }
}
