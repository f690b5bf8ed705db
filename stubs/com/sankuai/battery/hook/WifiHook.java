package com.sankuai.battery.hook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the battery SDK's hook of the Wi-Fi manager: the proxy around the system service that reports its
 * calls can't be installed here, so {@link #isSupported()} is false and listeners are only kept.
 */
public final class WifiHook {
    private static final List<WifiHookListener> listeners = new CopyOnWriteArrayList<>();

    private WifiHook() {
    }

    public interface WifiHookListener {
        void onWifiEnable();

        void onWifiDisable();
    }

    public static boolean isSupported() {
        return false;
    }

    public static void addListener(WifiHookListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeListener(WifiHookListener listener) {
        listeners.remove(listener);
    }
}
