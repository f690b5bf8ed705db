package com.tencent.map.navi;

/**
 * Stand-in for the Tencent navigation SDK's DayNightModeChangeCallback: told when the navigation
 * view switches between its day and night styles.
 */
public interface DayNightModeChangeCallback {
    void onDayNightModeChanged(boolean isDayMode);
}
