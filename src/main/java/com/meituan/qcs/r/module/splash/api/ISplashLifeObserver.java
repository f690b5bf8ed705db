package com.meituan.qcs.r.module.splash.api;

import android.os.Handler;

/**
 * Hooks into the splash screen's life, looked up through the ServiceLocator. onSplashShow is told
 * whether the legal agreement was accepted in this run and gets the splash handler, to which it
 * posts the splash's navigate message.
 */
public interface ISplashLifeObserver {

    /**
     * Called from the splash's onCreate once the agreement has been accepted before. Nothing needs
     * to happen there by default.
     */
    default void onSplashCreate() {
    }

    void onSplashStart();

    void onSplashShow(boolean firstLaunch, Handler handler);

    void onSplashHide();

    void onAppResume();

    void onAppPause();

    void onAppStop();

    void onAppDestroy();

    void onActivityStart();

    void onActivityStop();
}
