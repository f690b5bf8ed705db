package com.meituan.qcs.carrier;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The executor that carrier work which is not scheduled runs on; installed once per process.
 */
final class ExecutorInstaller {
    private static volatile Executor delegate;

    private ExecutorInstaller() {
    }

    static synchronized void installDelegate() {
        if (delegate == null) {
            delegate = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "Carrier-delegate");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    static Executor getDelegate() {
        return delegate;
    }
}
