package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.meituan.qcs.dianpingpush.FingerprintHook;

/**
 * The DP push service's entry (kept under its shrunk name): starting it gives the device its push
 * token, kept in the app's preferences (no push server hands one out here); the service can be
 * switched off and on.
 */
public final class h {
    private static final String PREFS = "dppush";
    private static volatile boolean debug;
    private static volatile FingerprintHook environment;
    private static volatile int initParam;
    private static final List<PushChannel> channels = new CopyOnWriteArrayList<>();
    private static final List<String> started = new CopyOnWriteArrayList<>();

    private h() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void c(boolean debug) {
        h.debug = debug;
    }

    /** Sets up the service with the app's environment and its init parameter. */
    public static void a(Context context, FingerprintHook environment, int initParam) {
        h.environment = environment;
        h.initParam = initParam;
    }

    /** Adds a vendor channel, started with the service; a channel of the same vendor is added once. */
    public static void a(PushChannel channel) {
        for (PushChannel added : channels) {
            if (added.name().equals(channel.name())) {
                return;
            }
        }
        channels.add(channel);
    }

    /** The vendor channels that started with the service. */
    public static List<String> b() {
        return started;
    }

    /**
     * Starts the push service: makes the device's token if it has none, switches it on and starts
     * the vendor channels.
     */
    public static void a(Context context) {
        for (PushChannel channel : channels) {
            if (!started.contains(channel.name()) && channel.start(context)) {
                started.add(channel.name());
            }
        }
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
