package com.meituan.android.privacy.histories;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.privacy.interfaces.monitor.PermissionMonitorCallback;

/**
 * The last result of each permission and when it came, kept in the app's preferences.
 */
public class PermissionHistory implements PermissionMonitorCallback {
    private static volatile PermissionHistory instance;
    private final SharedPreferences preferences;

    private PermissionHistory(Context context) {
        preferences = context.getSharedPreferences("privacy_permission_history", Context.MODE_PRIVATE);
    }

    public static PermissionHistory getInstance(Context context) {
        if (instance == null) {
            synchronized (PermissionHistory.class) {
                if (instance == null) {
                    instance = new PermissionHistory(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onPermissionResult(String permission, int result) {
        preferences.edit().putInt(permission + ".result", result)
                .putLong(permission + ".time", System.currentTimeMillis()).apply();
    }

    /** The last result recorded for the permission, or the fallback when none was. */
    public int getLastResult(String permission, int fallback) {
        return preferences.getInt(permission + ".result", fallback);
    }
}
