package com.sankuai.android.jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's Jarvis thread manager: named threads and thread pools built on
 * java.util.concurrent (the real one also tracks and tunes them).
 */
public final class TaskExecutor {
    private static final ExecutorService DEFAULT = Executors.newCachedThreadPool(factory("jarvis-default"));

    private TaskExecutor() {
    }

    static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + "-" + count.incrementAndGet());
            }
        };
    }

    static ThreadFactory factory(final String name, final JarvisThreadPriority priority) {
        final ThreadFactory plain = factory(name);
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = plain.newThread(r);
                thread.setPriority(priority.getThreadPriority());
                return thread;
            }
        };
    }

    public static ExecutorService getExecutor() {
        return DEFAULT;
    }

    public static ExecutorService getDefaultExecutor() {
        return DEFAULT;
    }

    public static ExecutorService defaultExecutor() {
        return DEFAULT;
    }

    public static ExecutorService createExecutor(String name) {
        return Executors.newSingleThreadExecutor(factory(name));
    }

    public static ExecutorService newExecutor(String name) {
        return Executors.newSingleThreadExecutor(factory(name));
    }

    public static ExecutorService newExecutor(String name, JarvisThreadPriority priority) {
        return Executors.newSingleThreadExecutor(factory(name, priority));
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name, JarvisThreadPriority priority) {
        return Executors.newSingleThreadScheduledExecutor(factory(name, priority));
    }

    public static ExecutorService newThreadPool(String name) {
        return Executors.newCachedThreadPool(factory(name));
    }

    public static ExecutorService newCommonThreadPool(String name) {
        return Executors.newCachedThreadPool(factory(name));
    }

    public static ExecutorService newFixedThreadPool(String name, int threads) {
        return Executors.newFixedThreadPool(threads, factory(name));
    }

    public static ScheduledExecutorService newScheduledThreadPool(String name, int threads) {
        return Executors.newScheduledThreadPool(threads, factory(name));
    }

    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int core, int max, long keepAlive, TimeUnit unit,
            LinkedBlockingQueue<Runnable> queue) {
        return new ThreadPoolExecutor(core, max, keepAlive, unit, queue, factory(name));
    }

    /** A named thread for the task, not yet started. */
    public static Thread newThread(String name, Runnable task) {
        return new Thread(task, name);
    }

    public static Thread newTask(String name, Runnable task) {
        return newThread(name, task);
    }
}
