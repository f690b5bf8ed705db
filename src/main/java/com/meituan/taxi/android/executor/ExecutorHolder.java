package com.meituan.taxi.android.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared executors of the app.
 */
public final class ExecutorHolder {
    /** Runs the app's periodic tasks. */
    public static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    private ExecutorHolder() {
    }
}
