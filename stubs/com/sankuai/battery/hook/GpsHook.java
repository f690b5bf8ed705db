package com.sankuai.battery.hook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the battery SDK's hook of the location manager: the proxy around the system service that reports its
 * calls can't be installed here, so {@link #isSupported()} is false and listeners are only kept.
 */
public final class GpsHook {
    private static final List<GpsHookListener> listeners = new CopyOnWriteArrayList<>();

    private GpsHook() {
    }

    public interface GpsHookListener {
        void onLocationUpdate(long time, float distance);
    }

    public static boolean isSupported() {
        return false;
    }

    public static void addListener(GpsHookListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeListener(GpsHookListener listener) {
        listeners.remove(listener);
    }
}
