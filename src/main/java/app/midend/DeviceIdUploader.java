/*
 * Uploads a pending device id to the DEVICE endpoint on a two-minute retry timer until the server
 * accepts it, the attempts run out, or no id is pending. The pending id comes from the default
 * preferences, and the remaining attempt count is kept in preferences and restored by the
 * constructor, defaulting to 10. Each timer tick calls uploadDeviceId. That method stops the timer
 * when the id is empty or the count is used up. Otherwise it spends one attempt, skips the send
 * while user info is not ready, and then saves the count and enqueues a DeviceIdCallback, which
 * clears the id and stops the timer on errno 0.
 */
package app.midend;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.MidEndManager;
import app.net.ApiUrls;
import app.net.request.RequestCallback;
import app.net.request.RequestExecutor;
import app.util.SpUtils;
import app.util.log.LogUtils;
import app.util.timer.IntervalTimer;
import app.util.timer.LoopTimer;

/**
 * 结合 new_user 定时上传设备id
 */
public class DeviceIdUploader {

    /**
     * Each tick runs one upload attempt for this instance; the timer is stopped from
     * uploadDeviceId or from the callback.
     */
    public final LoopTimer retryTimer = new IntervalTimer(DateUtils.MINUTE_IN_MILLIS * 2, new Runnable() {
        @Override
        public void run() {
            uploadDeviceId(DeviceIdUploader.this);
        }
    });
    /**
     * Attempts left; restored from preferences and written back before each send.
     */
    public int retryCount;

    /**
     * Restores the attempt count. If the value is stored as a string, getInt throws and the string
     * is parsed instead; if both fail, the default of 10 stays.
     */
    public DeviceIdUploader() {
        SharedPreferences sp = SpUtils.getPreferences(null);
        int count = 10;

        try {
            count = sp.getInt("SP_NEED_REGISTER_DEVICE_COUNT", 10);
        } catch (Exception e) {
            try {
                count = Integer.parseInt(sp.getString("SP_NEED_REGISTER_DEVICE_COUNT", null));
            } catch (Exception e2) {
            }

        }
        retryCount = count;
    }

    public static void uploadDeviceId(DeviceIdUploader uploader) {
        //new_user 完成后 每隔 两分钟 大概尝试十次
        String registerDeviceId = SpUtils.getStringFromDefault("SP_NEED_REGISTER_DEVICE_ID", "");
        if (TextUtils.isEmpty(registerDeviceId)) {
            uploader.retryTimer.stop();
            LogUtils.d("Mid-End", "结束上传设备id");
            return;
        }

        // A count of zero or less ends the cycle for good, so with the default of 10 the eleventh
        // call stops the timer.
        if (uploader.retryCount <= 0) {
            uploader.retryTimer.stop();
            LogUtils.d("Mid-End", "传设备id超过最大次数，结束");
            return;
        }

        // The attempt is spent before the readiness check, so ticks skipped while user info is not
        // ready still use up the count. Those skipped ticks are not persisted, though, so after a
        // restart the count comes back from the last value saved before a send.
        uploader.retryCount -= 1;

        if (!MidEndManager.Holder.getInstance().userRequest.userInfo.isReady()) {
            LogUtils.d("Mid-End", "没有完成new_user本次不上传设备id");
            return;
        }

        SharedPreferences.Editor edit = SpUtils.getPreferences(null).edit();
        edit.putInt("SP_NEED_REGISTER_DEVICE_COUNT", uploader.retryCount);
        edit.apply();

        // The request runs asynchronously; the inner callback holds this uploader so it can stop
        // the right timer.
        RequestExecutor.enqueue(ApiUrls.DEVICE, uploader.new DeviceIdCallback(registerDeviceId));
    }

    public class DeviceIdCallback extends RequestCallback {

        public String deviceId;

        public DeviceIdCallback(String registerDeviceId) {
            this.deviceId = registerDeviceId;
        }

        @Override
        public String getName() {
            return "userdevice";
        }

        @Override
        public JSONObject getParams() {
            JSONObject js = new JSONObject();
            try {
                js.put("uid", deviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return js;
        }

        @Override
        public boolean onResponse(boolean isSuccess, JSONObject response) {
            LogUtils.d("Mid-End", getName(), isSuccess, response);
            // optInt gives 0 for a missing errno, so a successful response without that key also
            // counts as accepted.
            boolean succ = isSuccess && response != null && response.optInt("errno") == 0;
            if (succ) {
                // Clearing the id also makes any later tick stop at the empty-id check.
                SpUtils.putString("SP_NEED_REGISTER_DEVICE_ID", "", null);
                retryTimer.stop();
            }
            return succ;
        }
    }
}
