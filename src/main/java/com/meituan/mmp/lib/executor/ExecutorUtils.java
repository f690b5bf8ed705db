package com.meituan.mmp.lib.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads of the mini-program container: work for the UI thread runs there (at once when the
 * caller is on it).
 */
public final class ExecutorUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Background work of the container (blocking calls that must stay off the UI thread). */
    public static final class ThreadPool {

        private static final ExecutorService POOL = Executors.newCachedThreadPool();

        private ThreadPool() {
        }

        public static void execute(Runnable task) {
            POOL.execute(task);
        }
    }

    private ExecutorUtils() {
    }

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /** Runs the task on the UI thread after the delay (in ms), never inline. */
    public static void executeDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
