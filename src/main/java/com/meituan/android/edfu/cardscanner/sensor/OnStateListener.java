package com.meituan.android.edfu.cardscanner.sensor;

/**
 * A listener interface to receive notifications when the state changes.
 */
public interface OnStateListener {
    /**
     * @param state the new state reported by the sensor
     */
    void onStateChanged(boolean state);
}
