/*
 * Receives enabled, visibility and reset notifications as three separate callbacks.
 */
package com.meituan.mapsdk.flutter.base;

public interface MapStateCallback {

    void onEnabledChanged(boolean enabled);

    void onVisibilityChanged(boolean visible);

    void onReset();

}
