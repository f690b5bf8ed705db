/*
 * Infers foreground and background from activity lifecycle callbacks by counting activities
 * started but not yet stopped. The first start fires the foreground listeners, the stop that
 * brings the count back to zero fires the background listeners, and each resume records the page
 * in front. Callbacks arrive only after init has registered the monitor with the Application.
 */
package com.meituan.android.common.metricx.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the application's activities: tells its listeners when the app comes to the foreground
 * (the first activity started) and goes to the background (the last one stopped), and keeps the
 * name of the page in front.
 */
public final class ApplicationMonitor implements Application.ActivityLifecycleCallbacks {
    private static final ApplicationMonitor INSTANCE = new ApplicationMonitor();

    private final List<ForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();
    private final List<BackgroundListener> backgroundListeners = new CopyOnWriteArrayList<>();
    private Application application;
    /**
     * The number of activities started and not yet stopped; zero means the app is in the
     * background.
     */
    private int startedCount;
    private volatile String currentPage;

    public interface ForegroundListener {
        void onForeground();
    }

    public interface BackgroundListener {
        void onBackground();
    }

    private ApplicationMonitor() {
    }

    public static ApplicationMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        // Null and every call after the first are ignored, so the monitor is registered once, with
        // the first application it is given.
        if (this.application != null || application == null) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void registerForegroundListener(ForegroundListener listener) {
        // There is no duplicate check, so a listener registered twice is called twice.
        foregroundListeners.add(listener);
    }

    public void registerBackgroundListener(BackgroundListener listener) {
        backgroundListeners.add(listener);
    }

    /**
     * Callbacks passed before init are dropped, not queued.
     */
    public synchronized void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public String getCurrentPage() {
        return currentPage;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the 0 to 1 step fires: A started (0→1, foreground), B started (1→2), A stopped
        // (2→1), B stopped (1→0, background).
        if (startedCount++ == 0) {
            for (ForegroundListener listener : foregroundListeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentPage = activity.getClass().getName();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count never goes below zero, so a stop without a matching start cannot fire a second
        // background event.
        if (startedCount > 0 && --startedCount == 0) {
            for (BackgroundListener listener : backgroundListeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
