package app.util.thread;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's one worker thread with a looper, where its timers run.
 */
public class WorkerThread {
    public static final Looper looper;

    static {
        HandlerThread thread = new HandlerThread("mid-end-worker");
        thread.start();
        looper = thread.getLooper();
    }
}
