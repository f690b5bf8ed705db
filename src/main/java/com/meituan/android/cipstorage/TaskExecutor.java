/*
 * Schedules runnables to run now, after a delay, or on the main thread, and lets pending ones be
 * cancelled or removed.
 */
package com.meituan.android.cipstorage;

public interface TaskExecutor {
    void post(Runnable task);

    void postDelayed(Runnable task, long delayMillis);

    void executeDelayed(Runnable task, long delayMillis);

    void cancel(Runnable task);

    void removeCallbacks(Runnable task);
    /**
     * A deprecated delayed-run variant that adds a replace flag.
     */
    @Deprecated
    void executeDelayedFlagged(Runnable task, long delayMillis, boolean replace);

    void runOnMainThread(Runnable task);

    void execute(Runnable task);
}
