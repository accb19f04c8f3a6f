package app.net.request;

import org.json.JSONObject;

/**
 * One named request to the attribution server and what is done with its reply.
 */
public abstract class RequestCallback {

    /** The request's name: its params are sent, and its reply comes, under it. */
    public abstract String getName();

    public JSONObject getParams() {
        return new JSONObject();
    }

    /**
     * Gets the reply's section under the request's name; isSuccess is false and response null when
     * the request failed.
     */
    public abstract boolean onResponse(boolean isSuccess, JSONObject response);
}
