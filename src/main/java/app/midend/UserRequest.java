/*
 * Holds the persisted MidEndInfo and carries out the new_user exchange. The request sends a
 * platform code and the cached IP addresses. The response is saved into userInfo, the channel is
 * copied into SdkContext when it is non-empty, and the listener is told about changes in readiness
 * and match. MatchChecker runs this callback and checks isUserReady afterwards.
 */
package app.midend;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.callback.MidEndListener;
import app.net.request.RequestCallback;
import app.sdk.SdkContext;
import app.util.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest extends BaseRequest {
    public IpRequest ipRequest;
    public final MidEndInfo userInfo;
    public final int deliveryPlatform;
    public MidEndListener listener;

    /**
     * platform must be non-null. Its prefix gives the delivery code: "ch" gives 1, "ks" gives 2,
     * and anything else gives 0; for example, "ksabc" gives 2.
     */
    public UserRequest(IpRequest ipRequest, MidEndListener listener, @NonNull String platform) {
        this.ipRequest = ipRequest;
        this.listener = listener;
        userInfo = MidEndInfoStore.load();

        if (platform.startsWith("ch")) {
            deliveryPlatform = 1;
        } else if (platform.startsWith("ks")) {
            deliveryPlatform = 2;
        } else {
            deliveryPlatform = 0;
        }
    }

    public boolean isUserReady() {
        // Ready here also requires a match: a non-zero matchType on top of userInfo.isReady().
        return userInfo.isReady() && userInfo.matchType != 0;
    }

    public class UserCallback extends RequestCallback {

        @Override
        public String getName() {
            return "new_user";
        }

        @Override
        public JSONObject getParams() {
            IpInfo ipInfo = ipRequest.ipInfo;

            JSONObject json = new JSONObject();
            try {
                json.put("delivery_platform", deliveryPlatform);
                // A null address makes put remove the key, so that field is left out of the
                // request.
                json.put("ipv4", ipInfo.ipv4);
                json.put("ipv6", ipInfo.ipv6);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        public boolean onResponse(boolean isSuccess, JSONObject response) {
            LogUtils.d("Mid-End", getName(), isSuccess, response);
            if (isSuccess && response != null) {
                int errno = response.optInt("errno");
                JSONObject data = response.optJSONObject("data");
                if (errno == 0 && data != null) {
                    // The old values are captured before save, because save overwrites userInfo in
                    // place.
                    int oldMatchType = userInfo.matchType;
                    boolean oldReady = userInfo.isReady();
                    MidEndInfoStore.save(userInfo, data);
                    if (!TextUtils.isEmpty(userInfo.channel)) {
                        SdkContext.appInfo.channel = userInfo.channel;
                    }

                    boolean newReady = userInfo.isReady();
                    // Fires only when readiness goes from false to true, not on later responses
                    // that are already ready.
                    if (oldReady != newReady && newReady && listener != null) {
                        listener.onUserReady();
                    }

                    // Fires when matchType changes to a new non-zero value. For example, 0 to 2
                    // fires, 2 to 2 does not, and 2 to 0 does not.
                    if (userInfo.matchType != 0
                            && oldMatchType != userInfo.matchType && listener != null) {
                        listener.onMatched(userInfo.channel);
                    }
                }
            }
            // Returns false whatever the outcome; callers read the state through isUserReady.
            return false;
        }
    }

}
