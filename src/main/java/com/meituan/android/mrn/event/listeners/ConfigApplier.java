package com.meituan.android.mrn.event.listeners;

/**
 * A listener of bundle events (its name as the build left it): told of each event of a page
 * bundle.
 */
public interface ConfigApplier {

    void onBundleEvent(ApiExceptionHandler event);

    /** A bundle event (its name as the build left it). */
    class ApiExceptionHandler {
    }
}
