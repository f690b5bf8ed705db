package com.meituan.android.upgrade;

/**
 * Stand-in for the app-upgrade SDK's error: why a version check failed.
 */
public class UpgradeException extends Exception {

    public UpgradeException(String message) {
        super(message);
    }
}
