package com.android.scancenter.scan.exception;

/**
 * The platform reported a scan failure; the code is the platform's error code.
 */
public class BleScanCallBackException extends Exception {
    private final int errorCode;

    public BleScanCallBackException(int errorCode) {
        super("scan failed: " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
