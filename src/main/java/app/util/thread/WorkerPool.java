package app.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work. It grows as needed, since a task may wait for others it queued.
 */
public class WorkerPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static ExecutorService get() {
        return POOL;
    }
}
