package com.meituan.qcs.r.android.hack;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stops the runtime's finalizer watchdog, which kills the app when one finalize() runs too long
 * (a TimeoutException on slow devices). Where the runtime has no such daemon, nothing happens.
 */
public final class WatchDogHack {
    private static final String TAG = "WatchDogHack";

    private WatchDogHack() {
    }

    public static void stop() {
        try {
            Class<?> daemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instance = daemon.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Object watchdog = instance.get(null);
            Method stop = daemon.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(watchdog);
        } catch (Throwable t) {
            Log.w(TAG, "finalizer watchdog not stopped: " + t);
        }
    }
}
