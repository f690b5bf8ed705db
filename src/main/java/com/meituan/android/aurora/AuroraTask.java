package com.meituan.android.aurora;

import android.app.Application;

/**
 * A named start-up task of the Aurora framework: execute(Application) does its work,
 * runsOnMainThread() says whether it must run on the main thread (otherwise it runs on a
 * background thread).
 */
public abstract class AuroraTask {
    private final String name;

    public AuroraTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void execute(Application application);

    public abstract boolean runsOnMainThread();
}
