package com.meituan.qcs.rider.module.toolkit.app;

/**
 * Hears the app as a whole come to the foreground (its first activity started) and go to the
 * background (its last activity stopped).
 */
public interface AppLifecycleListener {

    void onForeground();

    void onBackground();
}
