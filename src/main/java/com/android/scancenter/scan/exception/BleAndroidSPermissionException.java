package com.android.scancenter.scan.exception;

/**
 * A scan that fails on Android 12 and up, where the Bluetooth scan permissions are needed.
 */
public class BleAndroidSPermissionException extends Exception {
    public BleAndroidSPermissionException(String message) {
        super(message);
    }
}
