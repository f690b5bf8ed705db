/*
 * Notifies a listener when the display switches between day and night.
 */
package com.tencent.tencentmap.navisdk.callback.navi;

public interface IDayNightModeChangeCallback {

    void onDayNightModeChanged(boolean isNightMode);
}
