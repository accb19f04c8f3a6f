/*
 * Drives UserRequest, MatchChecker, DeviceIdUploader, OpenRequest and MidEndInfoStore directly,
 * without MidEndManager.start. setUp therefore sets SdkContext.context itself and puts a fresh
 * UserRequest on the manager singleton. Server replies are built by hand with reply(), so each
 * rule is checked one step at a time.
 */
package app.midend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.callback.MidEndListener;
import app.core.MidEndManager;
import app.net.ApiUrls;
import app.sdk.SdkContext;
import app.util.SpUtils;
import attribution.AttributionServer;

/**
 * The rules the jobs rest on. No stand-in server runs unless a test starts one.
 */
@RunWith(RobolectricTestRunner.class)
public class MidEndRulesTest {
    /**
     * A plain list is enough here, since the callbacks are invoked on the test thread.
     */
    final List<String> heard = new ArrayList<>();
    UserRequest userRequest;

    @Before
    public void setUp() {
        SdkContext.context = RuntimeEnvironment.getApplication();
        userRequest = new UserRequest(new IpRequest(), new MidEndListener() {
            @Override
            public void onUserReady() {
                heard.add("ready");
            }

            @Override
            public void onMatched(String channel) {
                heard.add("matched " + channel);
            }
        }, "ks");
        // Replaces whatever an earlier start left on the singleton, so code that reads the
        // manager's userRequest sees this test's instance.
        MidEndManager.Holder.getInstance().userRequest = userRequest;
    }

    /**
     * Builds the errno/data shape the server answers with; org.json accepts the unquoted keys and
     * single quotes used in the data strings.
     */
    static JSONObject reply(int errno, String data) throws Exception {
        return new JSONObject().put("errno", errno).put("data", new JSONObject(data));
    }

    /**
     * Trace: errno 1 gives nothing; the first errno 0 with d1 gives ready; the repeat gives
     * nothing; match_type 1 with c1 gives "matched c1"; its repeat gives nothing; match_type 2
     * with an empty channel is a change and gives "matched "; a failure gives nothing.
     */
    @Test
    public void listenerHearsOnlyChanges() throws Exception {
        UserRequest.UserCallback callback = userRequest.new UserCallback();
        callback.onResponse(true, reply(1, "{device_id: 'd1'}"));
        callback.onResponse(true, reply(0, "{device_id: 'd1'}"));
        callback.onResponse(true, reply(0, "{device_id: 'd1'}"));
        callback.onResponse(true, reply(0, "{device_id: 'd1', match_type: 1, channel: 'c1'}"));
        callback.onResponse(true, reply(0, "{device_id: 'd1', match_type: 1, channel: 'c1'}"));
        callback.onResponse(true, reply(0, "{device_id: 'd1', match_type: 2, channel: ''}"));
        callback.onResponse(false, null);
        assertEquals("[ready, matched c1, matched ]", heard.toString());
        // The later empty channel is expected not to overwrite c1 in the app info.
        assertEquals("c1", SdkContext.appInfo.channel);
    }

    @Test
    public void pollingStopsOnceMatchedOrPastFiveMinutes() throws Exception {
        MatchChecker checker = new MatchChecker(userRequest.ipRequest, userRequest);
        checker.lastMatchTime = System.currentTimeMillis() - 6 * 60_000;
        // A last match six minutes ago is past the five-minute limit, so tryCheckMatch returns
        // true, meaning polling ends.
        assertTrue(checker.tryCheckMatch());

        checker.lastMatchTime = System.currentTimeMillis();
        MidEndInfoStore.save(userRequest.userInfo, new JSONObject("{device_id: 'd1', match_type: 1}"));
        // With a fresh time but a stored match_type 1, polling ends as well.
        assertTrue(checker.tryCheckMatch());
    }

    @Test
    public void deviceIdBudget() throws Exception {
        SharedPreferences sp = SpUtils.getPreferences(null);
        sp.edit().putString("SP_NEED_REGISTER_DEVICE_ID", "uid-1").apply();
        // A new uploader starts with a budget of 10 attempts when nothing is persisted.
        DeviceIdUploader uploader = new DeviceIdUploader();
        assertEquals(10, uploader.retryCount);

        // before new_user a tick uses up an attempt, sends nothing and persists nothing
        DeviceIdUploader.uploadDeviceId(uploader);
        assertEquals(9, uploader.retryCount);
        assertFalse(sp.contains("SP_NEED_REGISTER_DEVICE_COUNT"));

        // once ready, the remaining budget is persisted with the request
        MidEndInfoStore.save(userRequest.userInfo, new JSONObject("{device_id: 'd1'}"));
        // With a device id stored, the tick spends one more attempt, 9 to 8, and persists 8 as an
        // int, which a new uploader reads back.
        DeviceIdUploader.uploadDeviceId(uploader);
        assertEquals(8, sp.getInt("SP_NEED_REGISTER_DEVICE_COUNT", -1));
        assertEquals(8, new DeviceIdUploader().retryCount);

        // an empty budget stops without a try
        uploader.retryCount = 0;
        DeviceIdUploader.uploadDeviceId(uploader);
        assertEquals(0, uploader.retryCount);
        assertEquals(8, sp.getInt("SP_NEED_REGISTER_DEVICE_COUNT", -1));

        // A count stored as the string "3" is still read as 3.
        sp.edit().putString("SP_NEED_REGISTER_DEVICE_COUNT", "3").apply();
        assertEquals(3, new DeviceIdUploader().retryCount);
    }

    @Test
    public void openFailsWithoutErrno200() throws Exception {
        // No server is running yet, so the request fails and the check is false.
        assertFalse(new OpenRequest(true).checkLegalDevice());
        AttributionServer server = AttributionServer.start(new URI(ApiUrls.MAIN).getPort());
        try {
            // Nothing has registered this install, so the running server does not answer errno 200
            // and the check stays false.
            assertFalse(new OpenRequest(false).checkLegalDevice());
        } finally {
            server.stop();
        }
    }

    @Test
    public void loadGivesDefaultsForBrokenText() {
        // The text lacks its closing brace, so load is expected to give an empty MidEndInfo
        // instead of throwing.
        SpUtils.putString("sp_middleend_info", "{device_id: 'd1'", "da.mid-end");
        MidEndInfo info = MidEndInfoStore.load();
        assertNull(info.deviceId);
        assertFalse(info.isReady());
    }

    /**
     * The timeout catches a hang: with no server, the failed IP request has to let checkMatch
     * return false, and ipv4 stays null.
     */
    @Test(timeout = 10_000)
    public void failedIpRequestReleasesCheckMatch() {
        MatchChecker checker = new MatchChecker(userRequest.ipRequest, userRequest);
        assertFalse(checker.checkMatch("_test", false));
        assertNull(userRequest.ipRequest.ipInfo.ipv4);
    }
}
