package com.android.scancenter.scan.exception;

/**
 * The privacy layer handed out no Bluetooth adapter for the token.
 */
public class BlePrivacyException extends Exception {
    public BlePrivacyException() {
        super("bluetooth adapter not available");
    }
}
