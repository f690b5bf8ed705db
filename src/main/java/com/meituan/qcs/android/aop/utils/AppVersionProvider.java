/*
 * Reads the app's version name from the package manager and caches it in a static field.
 */
package com.meituan.qcs.android.aop.utils;

import android.content.ComponentName;
import android.content.Context;

public class AppVersionProvider {

    private static String versionName;

    public static String getVersionName(Context context) {
        if (versionName != null) {
            return versionName;
        }

        try {
            // The ComponentName only supplies the context's package name, and its empty class name
            // plays no part.
            ComponentName comp = new ComponentName(context, "");
            versionName = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0).versionName;
            return versionName;
        } catch (Exception e) {
            // A failure is not cached, so the next call retries the lookup.
            return null;
        }
    }
}
