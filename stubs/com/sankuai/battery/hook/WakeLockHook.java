package com.sankuai.battery.hook;

import android.os.IBinder;
import android.os.WorkSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the battery SDK's hook of the power manager's wake locks: the proxy around the system service that reports its
 * calls can't be installed here, so {@link #isSupported()} is false and listeners are only kept.
 */
public final class WakeLockHook {
    private static final List<WakeLockHookListener> listeners = new CopyOnWriteArrayList<>();

    private WakeLockHook() {
    }

    public interface WakeLockHookListener {
        void onAcquireWakeLock(IBinder binder, int flags, String tag, String packageName,
                               WorkSource workSource, String historyTag);

        void onReleaseWakeLock(IBinder binder, int flags);
    }

    public static boolean isSupported() {
        return false;
    }

    public static void addListener(WakeLockHookListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeListener(WakeLockHookListener listener) {
        listeners.remove(listener);
    }
}
