/*
 * Reads the app's versionName from the PackageManager once and keeps it in a static field for
 * later calls.
 */
package com.meituan.qcs.commonpush.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 获取APP的版本号
 */
public class AppVersionHelper {

    public static ChangeQuickRedirect redirect;
    private static String cachedVersionName;

    public static String getVersionName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, redirect, true, "911df7e076b1fbe036d859971b28ea0f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, redirect, true, "911df7e076b1fbe036d859971b28ea0f");
        }
        // Only a non-null name is cached, so a failed lookup or null versionName is retried on
        // every call.
        if (cachedVersionName != null) {
            return cachedVersionName;
        }
        try {
            // The ComponentName only supplies the context's package name; the empty class name is
            // never resolved.
            ComponentName comp = new ComponentName(context, "");
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            cachedVersionName = packageInfo.versionName;
            return cachedVersionName;
        } catch (Exception e) {
            return null;
        }
    }
}
