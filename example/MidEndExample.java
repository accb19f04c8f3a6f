/*
 * Runs the whole flow once against a local AttributionServer: it seeds a uid to upload, starts the
 * MidEndManager singleton and waits for onUserReady. It then records an ad click for the install's
 * address and moves the Robolectric clock on so a poll can see the click. Finally it waits for
 * onMatched and for the uid upload, and prints what the server and the stored state hold.
 */
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import app.callback.MidEndListener;
import app.core.MidEndManager;
import app.midend.OpenRequest;
import app.net.ApiUrls;
import app.sdk.SdkContext;
import app.util.SpUtils;
import attribution.AttributionServer;

/**
 * The host app's part, under Robolectric: run it with
 * mvn test -Dtest=MidEndExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class MidEndExample {

    @Test
    public void run() throws Exception {
        // The port comes from ApiUrls.MAIN, so the server answers where the SDK posts its
        // requests.
        AttributionServer server = AttributionServer.start(new URI(ApiUrls.MAIN).getPort());
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
        // Seeded before start so that the upload task start queues finds a uid to send; the loop
        // below waits for this key to be emptied.
        defaults.edit().putString("SP_NEED_REGISTER_DEVICE_ID", "example-uid").apply();

        CountDownLatch ready = new CountDownLatch(1);
        CountDownLatch matched = new CountDownLatch(1);
        MidEndManager.Holder.getInstance().start(app, "ks_example", new MidEndListener() {
            @Override
            public void onUserReady() {
                System.out.println("onUserReady");
                ready.countDown();
            }

            @Override
            public void onMatched(String channel) {
                System.out.println("onMatched " + channel);
                matched.countDown();
            }
        });
        ready.await(30, TimeUnit.SECONDS);

        // The IP lookup stores the install's IPv4 address here, so the click below carries the
        // address a later new_user sends.
        String ip = SpUtils.getString("sp_ipv4", null, "da.mid-end");
        server.recordClick(2, ip, "ks-spring-sale", "promo-7", "adv-3", "proj-1");
        System.out.println("ad click recorded for " + ip + "; the clock passes one poll");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        matched.await(30, TimeUnit.SECONDS);

        String deviceId = MidEndManager.Holder.getInstance().userRequest.userInfo.deviceId;
        // At most 100 checks 50 ms apart, about five seconds, for the uploader to clear the
        // pending uid.
        for (int i = 0; i < 100 && !defaults.getString("SP_NEED_REGISTER_DEVICE_ID", "").isEmpty(); i++) {
            Thread.sleep(50);
        }
        System.out.println("device id uploaded: " + server.devices.get(deviceId).uid
                + "; still to upload: '" + defaults.getString("SP_NEED_REGISTER_DEVICE_ID", "") + "'");
        // With true, the tests expect the server to record up 0 and down 1 for this device and the
        // check to return true.
        System.out.println("checkLegalDevice: " + new OpenRequest(true).checkLegalDevice());
        System.out.println("stored info: " + SpUtils.getString("sp_middleend_info", null, "da.mid-end"));
        System.out.println("app channel: " + SdkContext.appInfo.channel);
        server.stop();
    }
}
