package com.sankuai.android.jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the maker's Jarvis thread manager under its shrunk name (the same entry points as
 * {@link TaskExecutor}): a = a named single-thread executor, pool or thread, b = a named cached pool,
 * c = the shared pool or a named scheduler.
 */
public final class c_2 {
    private static volatile boolean debug;

    private c_2() {
    }

    /** Starts Jarvis with its settings (f.a() = debug mode); true once started. */
    public static boolean a(f config) {
        if (config == null) {
            return false;
        }
        debug = config.isDebug();
        return true;
    }

    public static ExecutorService a(String name) {
        return TaskExecutor.newExecutor(name);
    }

    public static ExecutorService a(String name, int threads) {
        return TaskExecutor.newFixedThreadPool(name, threads);
    }

    public static ThreadPoolExecutor a(String name, int core, int max, long keepAlive, TimeUnit unit,
            LinkedBlockingQueue<Runnable> queue) {
        return TaskExecutor.newThreadPoolExecutor(name, core, max, keepAlive, unit, queue);
    }

    /** A named thread for the task, not yet started. */
    public static Thread a(String name, Runnable task) {
        return TaskExecutor.newThread(name, task);
    }

    public static ExecutorService b(String name) {
        return TaskExecutor.newThreadPool(name);
    }

    public static ExecutorService c() {
        return TaskExecutor.getExecutor();
    }

    public static ScheduledExecutorService c(String name) {
        return Executors.newSingleThreadScheduledExecutor(TaskExecutor.factory(name));
    }
}
