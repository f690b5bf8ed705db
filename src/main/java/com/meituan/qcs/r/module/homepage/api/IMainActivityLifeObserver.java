package com.meituan.qcs.r.module.homepage.api;

/**
 * Hears the main page's lifecycle, the driver's grant of the permissions it asks for and the app
 * going to the background (observers come through the service loader). Each step an observer
 * does not need does nothing.
 */
public interface IMainActivityLifeObserver {

    default void onCreate() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onRestart() {
    }

    default void onLowMemory() {
    }

    default void onPermissionGranted() {
    }

    default void onBackground() {
    }
}
