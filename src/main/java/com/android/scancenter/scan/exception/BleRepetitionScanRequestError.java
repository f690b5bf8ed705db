package com.android.scancenter.scan.exception;

/**
 * The same setting was started twice.
 */
public class BleRepetitionScanRequestError extends Exception {
    public BleRepetitionScanRequestError() {
        super("scan already running for this setting");
    }
}
