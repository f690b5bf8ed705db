package com.dianping.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Stand-in for the maker's monitor helpers (kept under the shrunk name n): the app's version name
 * and the OS version, as monitor tags carry them.
 */
public class n {

    public static String b(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String b() {
        return Build.VERSION.RELEASE;
    }
}
