/*
 * A single daemon thread runs every task in turn, so a slow task delays the others; repeated tasks
 * are tracked by their Runnable instance, so one object holds at most one schedule at a time.
 */
package com.meituan.metrics.traffic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The traffic monitor's background thread: post runs a task once, schedule repeats one at a fixed
 * rate (milliseconds), cancel stops a repeated task.
 */
public enum TaskScheduler {
    INSTANCE;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "metrics-traffic");
            // Daemon, so this thread does not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Map<Runnable, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();

    public void post(Runnable task) {
        executor.execute(task);
    }

    public void schedule(Runnable task, long initialDelay, long period) {
        // Cancelling first replaces an earlier schedule of the same task, for example one with
        // another period, instead of running it twice.
        cancel(task);
        scheduled.put(task, executor.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.MILLISECONDS));
    }

    public void cancel(Runnable task) {
        ScheduledFuture<?> future = scheduled.remove(task);
        if (future != null) {
            // false lets a run already in progress finish.
            future.cancel(false);
        }
    }
}
