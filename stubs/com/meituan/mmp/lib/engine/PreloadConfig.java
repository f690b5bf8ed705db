package com.meituan.mmp.lib.engine;

import com.meituan.mmp.main.ResultCallback;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the MMP mini-program SDK's preloading of mini-programs. The engine is not rebuilt,
 * so a preload only records the app as asked for; with preloading switched off (the debug screen's
 * switch) the request is cancelled.
 */
public final class PreloadConfig {
    private static volatile boolean preloadEnabled = true;
    private static final Set<String> preloadedApps = new LinkedHashSet<>();

    private PreloadConfig() {
    }

    public static boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public static void setPreloadEnabled(boolean enabled) {
        preloadEnabled = enabled;
    }

    public static void preloadApp(String appId, ResultCallback<Void> callback) {
        if (!preloadEnabled) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        synchronized (preloadedApps) {
            preloadedApps.add(appId);
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
