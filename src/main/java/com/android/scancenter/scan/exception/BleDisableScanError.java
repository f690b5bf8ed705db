package com.android.scancenter.scan.exception;

import android.bluetooth.BluetoothAdapter;

/**
 * Bluetooth is off (or the platform scan could not be started); state is the adapter's state.
 */
public class BleDisableScanError extends Exception {
    private final int state;

    public BleDisableScanError(boolean enabled, String message) {
        this(enabled ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF, message);
    }

    public BleDisableScanError(int state, String message) {
        super(message != null ? message : "bluetooth disabled, state " + state);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
