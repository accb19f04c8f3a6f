/*
 * Converts MidEndInfo to and from JSON and persists it as the raw string under sp_middleend_info
 * in mid-end preferences. load rebuilds an instance from the stored string. save applies a server
 * JSON object to an instance and then stores that same object. fillJson writes seven of the fields
 * back out for requests, leaving out match_type and time1 to time3, which update reads.
 */
package app.midend;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.SpUtils;

public class MidEndInfoStore {

    public static void fillJson(JSONObject json, MidEndInfo midEndInfo) {
        try {
            // Null becomes an empty string because org.json's put with a null value removes the
            // key, and this way every key is still present.
            json.put("device_id", midEndInfo.deviceId == null ? "" : midEndInfo.deviceId);
            json.put("device_mark", midEndInfo.deviceMark == null ? "" : midEndInfo.deviceMark);
            json.put("jihuo_time", midEndInfo.jihuoTime == null ? "" : midEndInfo.jihuoTime);
            json.put("promotion_id", midEndInfo.promotionId == null ? "" : midEndInfo.promotionId);
            json.put("advertiser_id", midEndInfo.advertiserId == null ? "" : midEndInfo.advertiserId);
            json.put("channel", midEndInfo.channel == null ? "" : midEndInfo.channel);
            json.put("project_id", midEndInfo.projectId == null ? "" : midEndInfo.projectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static MidEndInfo load() {
        MidEndInfo midEndInfo = new MidEndInfo();
        // A missing or unparsable string leaves the default MidEndInfo, since the parse error is
        // caught and printed.
        String json = SpUtils.getString("sp_middleend_info", null, "da.mid-end");
        if (json != null) {
            try {
                update(midEndInfo, new JSONObject(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return midEndInfo;
    }

    /**
     * 写入文件
     */
    public static void save(MidEndInfo midEndInfo, JSONObject json) {
        update(midEndInfo, json);
        // The incoming JSON itself is stored, not a copy rebuilt from the object, so any extra
        // keys it carries are kept too.
        SpUtils.putString("sp_middleend_info", json.toString(), "da.mid-end");
    }

    private static void update(MidEndInfo midEndInfo, JSONObject json) {
        // Every field is overwritten on each call; missing keys become an empty string for strings
        // or 0 for ints, which also resets matchType to 0.
        midEndInfo.deviceId = json.optString("device_id");
        midEndInfo.deviceMark = json.optString("device_mark");
        midEndInfo.jihuoTime = json.optString("jihuo_time");
        midEndInfo.matchType = json.optInt("match_type");
        midEndInfo.channel = json.optString("channel");
        midEndInfo.promotionId = json.optString("promotion_id");
        midEndInfo.advertiserId = json.optString("advertiser_id");
        midEndInfo.time1 = json.optInt("time1");
        midEndInfo.time2 = json.optInt("time2");
        midEndInfo.time3 = json.optInt("time3");
        midEndInfo.projectId = json.optString("project_id");
    }
}
