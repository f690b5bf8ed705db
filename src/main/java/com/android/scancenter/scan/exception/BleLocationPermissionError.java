package com.android.scancenter.scan.exception;

/**
 * The location permission that BLE scanning needs is not granted.
 */
public class BleLocationPermissionError extends Exception {
    public BleLocationPermissionError() {
        super("no location permission");
    }
}
