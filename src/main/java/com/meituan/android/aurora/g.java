package com.meituan.android.aurora;

import android.app.Application;

/**
 * A named start-up task of the Aurora framework: a(Application) does its work, b() says whether
 * it must run on the main thread (otherwise it runs on a background thread).
 */
public abstract class g {
    private final String name;

    public g(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void a(Application application);

    public abstract boolean b();
}
