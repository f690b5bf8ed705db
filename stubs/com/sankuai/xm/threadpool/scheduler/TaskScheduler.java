package com.sankuai.xm.threadpool.scheduler;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the IM SDK's scheduler: post runs a task on the main thread.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
