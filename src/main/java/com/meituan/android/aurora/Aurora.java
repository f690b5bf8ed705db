package com.meituan.android.aurora;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

/**
 * The Aurora start-up launcher: set up with a debug switch and a performance token, started with
 * start(), then runs the tasks handed to it (main-thread tasks on the main looper, the others on a
 * background thread). watchDog(int) drives the launcher's start-up watchdog: -1 starts timing the
 * start-up, -2 stops it and keeps how long the start-up took.
 */
public final class Aurora {
    private static final String TAG = "Aurora";
    private static final Aurora INSTANCE = new Aurora();
    private Application application;
    private boolean debug;
    private String perfToken;
    private boolean started;
    private long watchStart = -1L;
    private long startupMillis = -1L;

    public static Aurora getInstance() {
        return INSTANCE;
    }

    /** The application whose tasks run; AuroraApplication hands itself in when it is created. */
    public void attach(Application application) {
        this.application = application;
    }

    public Aurora setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Aurora setPerfToken(String perfToken) {
        this.perfToken = perfToken;
        return this;
    }

    public Aurora start() {
        started = true;
        return this;
    }

    public void addTask(final AuroraTask task, int stage) {
        if (!started || task == null) {
            return;
        }
        Runnable run = () -> {
            try {
                task.execute(application);
            } catch (Throwable t) {
                Log.e(TAG, "task " + task.getName() + " failed", t);
            }
        };
        if (task.runsOnMainThread()) {
            new Handler(Looper.getMainLooper()).post(run);
        } else {
            new Thread(run, "aurora-" + task.getName()).start();
        }
    }

    public void watchDog(int code) {
        if (code == -1) {
            watchStart = SystemClock.elapsedRealtime();
        } else if (code == -2 && watchStart >= 0) {
            startupMillis = SystemClock.elapsedRealtime() - watchStart;
            watchStart = -1L;
            if (debug) {
                Log.d(TAG, "start-up took " + startupMillis + " ms");
            }
        }
    }

    public long getStartupMillis() {
        return startupMillis;
    }
}
