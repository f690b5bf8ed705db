package com.android.scancenter.scan.exception;

/**
 * Location services are off, so the system returns no BLE results.
 */
public class BleGPSDisableError extends Exception {
    public BleGPSDisableError() {
        super("location service is off");
    }
}
