/*
 * Wraps each AppStateListener in an AppLifecycleListener and registers that wrapper with the
 * ForegroundTracker. The wrapper calls showNotification when the app goes to the background and
 * hideNotification when it comes back to the foreground.
 */
package com.meituan.taxi.android.app;

import com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the app's foreground and background switches, as the application's ForegroundTracker
 * sees them, to AppStateListeners.
 */
public final class AppStateManager {
    private static final AppStateManager INSTANCE = new AppStateManager();
    /**
     * Keeps each listener's wrapper so removeListener can unregister the very instance that was
     * added; keys follow the listener's equals and hashCode.
     */
    private final Map<AppStateListener, AppLifecycleListener> listeners = new HashMap<>();

    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(final AppStateListener listener) {
        // Null and already added listeners are ignored, so adding one twice does not make it hear
        // each switch twice.
        if (listener == null || listeners.containsKey(listener)) {
            return;
        }
        AppLifecycleListener adapter = new AppLifecycleListener() {
            @Override
            public void onForeground() {
                listener.hideNotification();
            }

            @Override
            public void onBackground() {
                listener.showNotification();
            }
        };
        listeners.put(listener, adapter);
        ForegroundTracker.getInstance().addForegroundListener(adapter);
    }

    public synchronized void removeListener(AppStateListener listener) {
        AppLifecycleListener adapter = listeners.remove(listener);
        if (adapter != null) {
            ForegroundTracker.getInstance().removeForegroundListener(adapter);
        }
    }
}
