/*
 * obtainExecutor builds the executor on its first call under double-checked locking and returns
 * that same instance to every later caller. Tasks submitted to it run one at a time, in submission
 * order.
 */
package com.meituan.android.common.dfingerprint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The device fingerprint's background work: one shared worker thread, made on first use.
 */
public class DFPTask {
    /**
     * volatile, so a thread that sees a non-null value also sees the fully built executor, which
     * the unlocked first check relies on.
     */
    private static volatile ExecutorService executor;

    public static ExecutorService obtainExecutor() {
        if (executor == null) {
            synchronized (DFPTask.class) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor(r -> {
                        Thread t = new Thread(r, "dfp-task");
                        // A daemon thread, so pending work does not keep the JVM alive.
                        t.setDaemon(true);
                        return t;
                    });
                }
            }
        }
        return executor;
    }
}
