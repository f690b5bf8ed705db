package com.meituan.metrics.util.thread;

import android.os.Handler;
import android.os.HandlerThread;

/** Stand-in for the metrics SDK's thread manager: one background thread with its handler. */
public final class ThreadManager {
    private static volatile ThreadManager instance;

    private final Handler handler;

    private ThreadManager() {
        HandlerThread thread = new HandlerThread("metrics-thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
