package com.meituan.taxi.android.utils;

import android.content.pm.PackageManager;

import com.meituan.qcs.logger.Logger;

/**
 * Told every runtime-permission answer of the older screens (their photo uploads need the camera
 * and storage); a refused permission goes to the log, so a failed upload can be traced to it.
 */
public final class UploadOperator {
    private static final String TAG = "UploadOperator";

    private UploadOperator() {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Logger.warn(TAG, "request " + requestCode + ": " + permissions[i] + " refused");
            }
        }
    }
}
