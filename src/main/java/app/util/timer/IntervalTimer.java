package app.util.timer;

import android.os.Handler;

import app.util.thread.WorkerThread;

/**
 * Runs the task on the worker thread one interval after start(), then every interval until stop().
 */
public class IntervalTimer implements LoopTimer {
    private final Handler handler = new Handler(WorkerThread.looper);
    private final long intervalMs;
    private final Runnable task;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (IntervalTimer.this) {
                if (!running) {
                    return;
                }
                // posted before the task runs, so a stop() from the task removes it
                handler.postDelayed(this, intervalMs);
            }
            task.run();
        }
    };

    public IntervalTimer(long intervalMs, Runnable task) {
        this.intervalMs = intervalMs;
        this.task = task;
    }

    @Override
    public synchronized void start() {
        running = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, intervalMs);
    }

    @Override
    public synchronized void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
