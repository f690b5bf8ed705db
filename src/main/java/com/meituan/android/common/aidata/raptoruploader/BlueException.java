package com.meituan.android.common.aidata.raptoruploader;

/**
 * The failure that the ai data callbacks hand back.
 */
public class BlueException extends Exception {
    public BlueException(String message) {
        super(message);
    }
}
