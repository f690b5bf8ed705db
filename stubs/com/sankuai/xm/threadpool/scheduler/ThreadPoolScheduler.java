package com.sankuai.xm.threadpool.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the IM SDK's worker pool.
 */
public class ThreadPoolScheduler {
    private static final ThreadPoolScheduler INSTANCE = new ThreadPoolScheduler();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPoolScheduler getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
