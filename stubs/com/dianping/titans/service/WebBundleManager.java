package com.dianping.titans.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the offline web bundle engine (download and unpacking of a scope's bundle from the
 * bundle server, which can't be had here): an update of a scope is recorded with its group and
 * time in the app's preferences, and its listener hears the end on the main thread; an update
 * without a context or scope fails.
 */
public final class WebBundleManager {

    private static final String PREFS = "titans_web_bundle";

    private WebBundleManager() {
    }

    public static void update(Context context, final BundleUpdate.Config config) {
        final BundleUpdate update = new BundleUpdate(config);
        Throwable error = null;
        if (context == null || TextUtils.isEmpty(config.scope)) {
            error = new IllegalArgumentException("no context or scope");
        } else {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            prefs.edit()
                    .putString(config.scope + ".group", config.group)
                    .putLong(config.scope + ".time", System.currentTimeMillis())
                    .apply();
        }
        final Throwable result = error;
        if (config.listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    config.listener.onComplete(update, result);
                }
            });
        }
    }
}
