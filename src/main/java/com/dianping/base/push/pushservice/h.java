package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The DP push service's entry (kept under its shrunk name): starting it gives the device its push
 * token, kept in the app's preferences (no push server hands one out here); the service can be
 * switched off and on.
 */
public final class h {
    private static final String PREFS = "dppush";
    private static volatile boolean debug;

    private h() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void c(boolean debug) {
        h.debug = debug;
    }

    /** Starts the push service: makes the device's token if it has none, and switches it on. */
    public static void a(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit().putBoolean("enabled", true);
        if (prefs.getString("token", null) == null) {
            editor.putString("token", UUID.randomUUID().toString().replace("-", ""));
        }
        editor.apply();
    }

    /** Switches the push service on or off. */
    public static void a(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("enabled", enabled).apply();
    }

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean("enabled", false);
    }

    /** The device's push token, "" before the service was started. */
    public static String f(Context context) {
        return prefs(context).getString("token", "");
    }
}
