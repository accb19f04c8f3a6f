package app.core;

import android.content.Context;

import app.callback.MidEndListener;
import app.midend.DeviceIdUploader;
import app.midend.IpRequest;
import app.midend.MatchChecker;
import app.midend.UploadTask;
import app.midend.UserRequest;
import app.sdk.SdkContext;
import app.util.thread.WorkerPool;

/**
 * The mid-end's start: the host app calls {@link #start} once.
 */
public class MidEndManager {
    public UserRequest userRequest;
    public MatchChecker matchChecker;
    public DeviceIdUploader uploader;

    public static class Holder {
        private static final MidEndManager INSTANCE = new MidEndManager();

        public static MidEndManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Registers the install, polls until it is matched, then uploads the device id. A second call
     * stops the first one's timers and starts afresh.
     */
    public synchronized void start(Context context, String platform, MidEndListener listener) {
        SdkContext.context = context.getApplicationContext();
        if (matchChecker != null) {
            matchChecker.timer.stop();
            uploader.retryTimer.stop();
        }
        IpRequest ipRequest = new IpRequest();
        userRequest = new UserRequest(ipRequest, listener, platform);
        final MatchChecker checker = new MatchChecker(ipRequest, userRequest);
        final DeviceIdUploader deviceIdUploader = new DeviceIdUploader();
        matchChecker = checker;
        uploader = deviceIdUploader;

        checker.lastMatchTime = System.currentTimeMillis();
        checker.timer.start();
        WorkerPool.get().execute(new Runnable() {
            @Override
            public void run() {
                checker.checkMatch("_init", false);
                new UploadTask(deviceIdUploader).run();
            }
        });
    }
}
