package com.meituan.android.mtnb.system;

import android.content.pm.PackageManager;

/**
 * Reads the outcome of a runtime permission request.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** True when something was asked and every permission asked for was granted. */
    public static boolean isGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
