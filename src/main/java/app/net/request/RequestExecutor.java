package app.net.request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.midend.MidEndInfoStore;
import app.util.log.LogUtils;
import app.util.thread.WorkerPool;

/**
 * Sends a request as a POST of one JSON object: the stored info's keys, and the callback's params
 * under its name.
 */
public class RequestExecutor {
    private static final int TIMEOUT_MS = 10_000;

    /**
     * Sends the request on the worker pool and calls onResponse once, with the reply's section.
     */
    public static void enqueue(final String url, final RequestCallback callback) {
        WorkerPool.get().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = execute(null, url, callback);
                JSONObject section = reply == null ? null : reply.optJSONObject(callback.getName());
                callback.onResponse(section != null, section);
            }
        });
    }

    /**
     * Sends the request and returns the whole reply, or null when it fails. The first argument is
     * not used.
     */
    public static JSONObject execute(Object unused, String url, RequestCallback callback) {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            MidEndInfoStore.fillJson(body, MidEndInfoStore.load());
            body.put(callback.getName(), callback.getParams());

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.d("Mid-End", callback.getName(), "http", connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            LogUtils.d("Mid-End", callback.getName(), "failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
