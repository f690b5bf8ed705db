/*
 * Static checks to run before a scan: the Bluetooth and location permissions of this process,
 * whether a location provider is on, and whether the caller is on the main thread. Each check
 * returns a boolean and changes nothing.
 */
package com.android.scancenter.scan.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

/**
 * Checks that a scan needs: permissions (by the privacy layer's names), location service, thread.
 */
public final class ScanUtil {
    private ScanUtil() {
    }

    public static boolean isMainThread() {
        // A thread with no Looper gets null from myLooper, so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static boolean granted(Context context, String permission) {
        // Checks this process's own pid and uid, so the answer concerns this app alone.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * "BlueTooth" and "BlueTooth.admin" are the privacy layer's names; from Android 12 on both
     * mean the Bluetooth scan permission.
     */
    public static boolean hasPermission(Context context, String token, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return granted(context, Manifest.permission.BLUETOOTH_SCAN);
        }
        // Below API 31, only the exact name "BlueTooth.admin" picks BLUETOOTH_ADMIN; any other
        // name, null included, picks BLUETOOTH.
        return granted(context, "BlueTooth.admin".equals(name) ? Manifest.permission.BLUETOOTH_ADMIN : Manifest.permission.BLUETOOTH);
    }

    public static boolean hasLocationPermission(Context context, String token) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no location service available, the check reports location as off.
        if (manager == null) {
            return false;
        }
        // Either provider being on is enough, so network-only location gives true.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
