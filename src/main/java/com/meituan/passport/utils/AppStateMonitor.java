package com.meituan.passport.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the passport when the app goes to the background (no screen of it started) and when it
 * comes back. The instance is the one that the app registers on the application (getInstance()).
 */
public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {

    /** Told when the app goes to the background and when it comes back. */
    public interface Listener {
        void onPause();

        void onResume();
    }

    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;

    protected AppStateMonitor() {
    }

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            for (Listener listener : listeners) {
                listener.onResume();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            for (Listener listener : listeners) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
