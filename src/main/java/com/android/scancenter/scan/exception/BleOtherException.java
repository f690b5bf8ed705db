package com.android.scancenter.scan.exception;

/**
 * A scan that fails for any other reason.
 */
public class BleOtherException extends Exception {
    public BleOtherException(String message) {
        super(message);
    }
}
