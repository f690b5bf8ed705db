/*
 * One shared Gson for the passport, created lazily; getGson returns null until init has run once.
 */
package com.meituan.passport;

import com.google.gson.Gson;

/**
 * The passport's shared Gson, made by init().
 */
public final class GsonHolder {

    private static final GsonHolder INSTANCE = new GsonHolder();

    private volatile Gson gson;

    private GsonHolder() {
    }

    public static GsonHolder getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Synchronized together with the null check, so concurrent calls create only one Gson.
     */
    public synchronized void init() {
        if (gson == null) {
            gson = new Gson();
        }
    }
}
