/*
 * Each test starts an AttributionServer on ApiUrls.MAIN's port and starts the MidEndManager
 * singleton as a host app would, with a listener that records its events in heard. It waits for
 * "ready", then checks one effect through the server's devices map, the stored preferences or
 * SdkContext. Because the manager is a singleton, each test's start stops the timers an earlier
 * start left running.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;


import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import app.callback.MidEndListener;
import app.midend.IpInfo;
import app.midend.MidEndInfo;
import app.midend.MidEndInfoStore;
import app.midend.OpenRequest;
import app.net.ApiUrls;
import app.sdk.SdkContext;
import attribution.AttributionServer;

/**
 * One test a job, with the mid-end started as the host app starts it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MidEndJobsTest {
    /**
     * Passed to start as the platform; the tests expect clicks recorded with platform 2 to match
     * it and others to be passed over.
     */
    static final String KS = "ks_app";

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because the listener is called from WorkerPool threads while the test thread
     * reads the list.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    final MidEndListener listener = new MidEndListener() {
        @Override
        public void onUserReady() {
            heard.add("ready");
        }

        @Override
        public void onMatched(String channel) {
            heard.add("matched " + channel);
        }
    };
    AttributionServer server;

    @Before
    public void startServer() throws Exception {
        server = AttributionServer.start(new URI(ApiUrls.MAIN).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 500 times 20 ms apart, about ten seconds, then asserts once more, so a condition
     * that turns true at the last moment still passes and one that never does fails here.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /**
     * Waiting for "ready" means every test that uses this begins with the install registered on
     * the server.
     */
    MidEndManager start() throws Exception {
        MidEndManager manager = MidEndManager.Holder.getInstance();
        manager.start(context, KS, listener);
        await(() -> heard.contains("ready"));
        return manager;
    }

    @Test
    public void startRegistersTheInstall() throws Exception {
        MidEndManager manager = start();
        // Exactly one device, so any later new_user from the same install has to reuse the device
        // id it was first given.
        assertEquals(1, server.devices.size());
        assertTrue(server.devices.containsKey(manager.userRequest.userInfo.deviceId));
    }

    @Test
    public void ipLookupFillsIpInfoAndPreferences() throws Exception {
        MidEndManager manager = start();
        assertEquals("127.0.0.1", manager.userRequest.ipRequest.ipInfo.ipv4);
        assertEquals("::1", manager.userRequest.ipRequest.ipInfo.ipv6);
        // A fresh IpInfo gives the same addresses, so the test expects the lookup's result to be
        // kept in preferences.
        IpInfo later = new IpInfo();
        assertEquals("127.0.0.1", later.ipv4);
        assertEquals("::1", later.ipv6);
    }

    @Test
    public void registrationMatchesAClickOnTheSamePlatform() throws Exception {
        // Two clicks: platform 1 on the IPv4 address and platform 2 on the IPv6 one. Only the
        // second may match, so this proves the platform is compared and the IPv6 address is sent.
        server.recordClick(1, "127.0.0.1", "other", "p0", "a0", "j0");
        server.recordClick(2, "::1", "ks-spring", "p1", "a1", "j1");
        start();
        await(() -> heard.contains("matched ks-spring"));
        assertEquals("ks-spring", SdkContext.appInfo.channel);
    }

    @Test
    public void pollingMatchesALaterClick() throws Exception {
        MidEndManager manager = start();
        // Although "ready" was heard, isUserReady is expected to stay false until a match arrives.
        assertFalse(manager.userRequest.isUserReady());
        server.recordClick(2, "127.0.0.1", "ks-late", "p2", "a2", "j2");
        // Moves the clock on ten seconds so the match timer's next poll runs and finds the click
        // recorded after registration.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        await(() -> heard.contains("matched ks-late"));
        // Exact order and no repeats: one ready, then one match.
        assertEquals("[ready, matched ks-late]", heard.toString());
    }

    @Test
    public void deviceIdIsUploadedAndCleared() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("SP_NEED_REGISTER_DEVICE_ID", "uid-42").apply();
        MidEndManager manager = start();
        // Looked up once; the server fills in uid on this same object when the upload arrives.
        AttributionServer.Device device = server.devices.get(manager.userRequest.userInfo.deviceId);
        await(() -> "uid-42".equals(device.uid));
        // Read with a null default, so the key has to stay present and be set to an empty string;
        // if it were removed, isEmpty would throw.
        await(() -> PreferenceManager.getDefaultSharedPreferences(context)
                .getString("SP_NEED_REGISTER_DEVICE_ID", null).isEmpty());
    }

    @Test
    public void openSwitchesARegisteredDevice() throws Exception {
        MidEndManager manager = start();
        assertTrue(new OpenRequest(true).checkLegalDevice());
        AttributionServer.Device device = server.devices.get(manager.userRequest.userInfo.deviceId);
        assertEquals(0, device.up);
        assertEquals(1, device.down);
    }

    @Test
    public void storedInfoSurvivesAndIdentifiesTheDevice() throws Exception {
        server.recordClick(2, "127.0.0.1", "ks-kept", "p3", "a3", "j3");
        start();
        await(() -> heard.contains("matched ks-kept"));
        // The matched reply is stored, so load gives match_type 1, the click's promotion id and
        // the server's activation time for this device.
        MidEndInfo info = MidEndInfoStore.load();
        assertEquals(1, info.matchType);
        assertEquals("p3", info.promotionId);
        assertEquals(server.devices.get(info.deviceId).jihuoTime, info.jihuoTime);
    }
}
