package com.android.scancenter.scan.exception;

/**
 * The Bluetooth permissions are not granted.
 */
public class BlePermissionException extends Exception {
    public BlePermissionException() {
        super("no bluetooth permission");
    }
}
