/*
 * Supports permission handling with two independent static helpers: one checks storage read access
 * through MsiPermissionGuard, the other builds an intent for the system's per-app settings screen.
 * Both first consult PatchProxy and return a registered patch's result when there is one.
 */
package com.meituan.mmp.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.meituan.msi.privacy.permission.MsiPermissionGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasStoragePermission(Activity activity, String permission) {
        if (PatchProxy.isSupport(new Object[]{activity, permission}, null, changeQuickRedirect, true, "1ebecd1c6b07dbf93210bc5f758e71ea", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity, permission}, null, changeQuickRedirect, true, "1ebecd1c6b07dbf93210bc5f758e71ea");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Below API 16 the permission is treated as granted.
            return true;
        } else {
            // From API 16 on, the answer comes from MsiPermissionGuard.a, given the activity, the
            // "Storage.read" tag and the caller's permission string.
            return MsiPermissionGuard.a(activity, "Storage.read", permission);
        }
    }

    /**
     * Builds an intent that opens the system's application details screen for the given package.
     */
    public static Intent getAppSettingsIntent(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, null, changeQuickRedirect, true, "2fc12d52436644a144e03f0d0084f5b6", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{packageName}, null, changeQuickRedirect, true, "2fc12d52436644a144e03f0d0084f5b6");
        }
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uri.fromParts builds a "package:<packageName>" URI, which tells the details-settings
        // screen which app to show; the intent is returned without being started, so the caller
        // must launch it.
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }
}
