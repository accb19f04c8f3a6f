/*
 * Polls on a ten-second interval timer for a match result from the new_user call. tryCheckMatch is
 * the timer task: it stops the timer once the user is ready or more than five minutes have passed
 * since lastMatchTime, and otherwise hands checkMatch("_trig", true) to the worker pool.
 * checkMatch first holds back concurrent callers with pendingCount and wait/notify. It then
 * fetches any missing IP address in parallel and blocks on a latch until the answers arrive.
 * Finally it runs the new_user request synchronously and returns whether the user became ready.
 */
package app.midend;

import android.text.format.DateUtils;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import app.net.ApiUrls;
import app.net.request.RequestExecutor;
import app.util.log.LogUtils;
import app.util.thread.WorkerPool;
import app.util.timer.IntervalTimer;

/**
 * 定时查询匹配结果
 */
public class MatchChecker {

    public final IpRequest mIpRequest;
    public final UserRequest mUserRequest;
    public final IntervalTimer timer;
    public long lastCheckTime;
    /**
     * Number of checkMatch calls in progress; used to make later callers wait for the first.
     */
    public final AtomicInteger pendingCount = new AtomicInteger(0);
    public long lastMatchTime;

    public MatchChecker(IpRequest ipRequest,UserRequest userRequest) {
        mIpRequest = ipRequest;
        mUserRequest = userRequest;
        this.timer = new IntervalTimer(DateUtils.SECOND_IN_MILLIS * 10, new Runnable() {
            @Override
            public void run() {
                tryCheckMatch();
            }
        });
    }

    public final boolean checkMatch(String type, boolean force) {
        // The first caller sees 1 and goes straight on. A second concurrent caller sees 2 and
        // waits up to three seconds, or until notifyAll at the end of a running check, and then
        // proceeds anyway.
        if (pendingCount.incrementAndGet() > 1) {
            synchronized (this) {
                try {
                    wait(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        boolean succ;
        if (mIpRequest.ipInfo.ipv4 == null || !mIpRequest.ipInfo.hasIpv6()) {
            // fetch the missing addresses and wait for both requests to finish
            CountDownLatch latch = new CountDownLatch(2);

            if (mIpRequest.ipInfo.ipv4 != null) {
                latch.countDown();
            } else {
                RequestExecutor.enqueue(ApiUrls.MAIN, new IpRequest.IpCallback(false, mIpRequest, latch));
            }

            if (mIpRequest.ipInfo.hasIpv6()) {
                latch.countDown();
            } else {
                RequestExecutor.enqueue(ApiUrls.IPV6, new IpRequest.IpCallback(true, mIpRequest, latch));
            }
            try {
                // Blocks the calling thread with no timeout; IpCallback counts down on both
                // success and failure.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            succ = mIpRequest.ipInfo.ipv4 != null && mIpRequest.ipInfo.hasIpv6();
        } else {
            succ = true;
        }

        if (!succ) {
            LogUtils.d("Mid-End", String.format(Locale.CHINA, "timer=> check match %s fail get ip", type));
        } else {
            // With force true this branch is always entered; the inner check still skips the
            // request when the user is already ready.
            if (force || !mUserRequest.userInfo.isReady()) {
                if (!mUserRequest.isUserReady()) {
                    UserRequest.UserCallback callback = mUserRequest.new UserCallback();
                    // Runs synchronously. The "new_user" section is taken from the combined
                    // response and passed to the callback by hand, with isSuccess false when that
                    // section is missing.
                    JSONObject json = RequestExecutor.execute(null, ApiUrls.MAIN, callback);
                    if (json != null) {
                        JSONObject data = json.optJSONObject("new_user");
                        callback.onResponse(data != null, data);
                    }
                    succ = mUserRequest.isUserReady();
                }
            }
            LogUtils.d("Mid-End", "timer=> check match suc?" + succ);
        }
        // Releases this call's slot and wakes any caller parked in the wait above.
        pendingCount.decrementAndGet();
        synchronized (this) {
            notifyAll();
        }
        return succ;
    }

    public boolean tryCheckMatch() {
        // The check continues only while the user is not ready and at most five minutes have
        // passed since lastMatchTime. In every other case the timer stops and true is returned
        // without any work being queued.
        if (!(!mUserRequest.isUserReady() && System.currentTimeMillis() - lastMatchTime <= DateUtils.MINUTE_IN_MILLIS * 5)) {
            timer.stop();
            LogUtils.d("Mid-End", "timer=> check match cancel");
            return true;
        }

        Runnable checkTask = new Runnable() {
            @Override
            public void run() {
                boolean done;
                // The same test is repeated on the worker thread, because the state can change
                // between queueing and running.
                synchronized (MatchChecker.class) {
                    done = mUserRequest.isUserReady()
                            || System.currentTimeMillis() - lastMatchTime > DateUtils.MINUTE_IN_MILLIS * 5;
                }
                if (done) {
                    timer.stop();
                    LogUtils.d("Mid-End", "timer=> check match cancel");
                    return;
                }
                // A successful check ends polling; a failed one leaves the timer to try again on
                // the next tick.
                if (checkMatch("_trig", true)) {
                    timer.stop();
                    LogUtils.d("Mid-End", "timer=> check match cancel");
                }
            }
        };
        WorkerPool.get().execute(checkTask);

        return false;
    }
}
