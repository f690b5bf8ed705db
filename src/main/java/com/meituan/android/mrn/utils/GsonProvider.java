/*
 * One shared holder for MRN's Gson; callers must run init before getGson gives anything but null.
 */
package com.meituan.android.mrn.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** MRN's shared Gson: none until {@link #init()} builds it. */
public final class GsonProvider {

    private static final GsonProvider INSTANCE = new GsonProvider();

    private volatile Gson gson;

    private GsonProvider() {
    }

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }

    public synchronized void init() {
        // The synchronized null check keeps the first Gson, so repeated init calls never replace
        // an instance already handed out.
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
    }
}
