package app.midend;

import android.text.TextUtils;

/**
 * What the attribution server knows of this install, kept by {@link MidEndInfoStore}.
 */
public class MidEndInfo {
    public String deviceId;
    public String deviceMark;
    public String jihuoTime;
    public String channel;
    public String promotionId;
    public String advertiserId;
    public String projectId;
    public int matchType;
    public int time1;
    public int time2;
    public int time3;

    /**
     * new_user is done: the server has given the install a device id.
     */
    public boolean isReady() {
        return !TextUtils.isEmpty(deviceId);
    }
}
