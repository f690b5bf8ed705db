package com.sankuai.battery.hook;

import android.app.AlarmManager;
import android.app.PendingIntent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the battery SDK's hook of the alarm manager: the proxy around the system service that reports its
 * calls can't be installed here, so {@link #isSupported()} is false and listeners are only kept.
 */
public final class AlarmHook {
    private static final List<AlarmHookListener> listeners = new CopyOnWriteArrayList<>();

    private AlarmHook() {
    }

    public interface AlarmHookListener {
        void onAlarmSet(int type, long triggerAtTime, long interval, long windowLength, int flag,
                        PendingIntent operation, AlarmManager.OnAlarmListener listener);

        void onAlarmRemoved(PendingIntent operation, AlarmManager.OnAlarmListener listener);
    }

    public static boolean isSupported() {
        return false;
    }

    public static void addListener(AlarmHookListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeListener(AlarmHookListener listener) {
        listeners.remove(listener);
    }
}
