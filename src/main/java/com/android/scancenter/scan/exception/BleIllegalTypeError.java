package com.android.scancenter.scan.exception;

/**
 * The scan type asked for is not supported on this device.
 */
public class BleIllegalTypeError extends Exception {
    public BleIllegalTypeError(String message) {
        super(message);
    }
}
