package app.util.timer;

/**
 * Runs a task again and again until stopped.
 */
public interface LoopTimer {

    void start();

    void stop();
}
