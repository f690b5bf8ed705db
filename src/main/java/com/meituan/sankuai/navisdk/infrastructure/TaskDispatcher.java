package com.meituan.sankuai.navisdk.infrastructure;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task on a background thread and then, if one is chained with {@link #ui}, another on the
 * main thread: {@code TaskDispatcher.back(work).ui(show).run()}.
 */
public final class TaskDispatcher {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Runnable backTask;
    private Runnable uiTask;

    private TaskDispatcher(Runnable backTask) {
        this.backTask = backTask;
    }

    public static TaskDispatcher back(Runnable task) {
        return new TaskDispatcher(task);
    }

    /** Starts the background task; the given task runs on the main thread once it has ended. */
    public TaskDispatcher ui(Runnable uiTask) {
        this.uiTask = uiTask;
        return this;
    }

    public void run() {
        final Runnable uiTask = this.uiTask;
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    backTask.run();
                } finally {
                    if (uiTask != null) {
                        MAIN.post(uiTask);
                    }
                }
            }
        });
    }
}
