package com.meituan.qcs.r.driverrest;

/**
 * Hears the driver's state: a forced rest that starts or stops (as DriverRestController tells its
 * RestStatusListeners) is a change of the driver's state.
 */
public interface DriverStateListener extends RestStatusListener {
    void onDriverStateChanged();

    void onOrderStateChanged();

    @Override
    default void onRestStarted() {
        onDriverStateChanged();
    }

    @Override
    default void onRestStopped() {
        onDriverStateChanged();
    }
}
