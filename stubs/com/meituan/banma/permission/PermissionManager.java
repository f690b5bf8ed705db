package com.meituan.banma.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the maker's permission library: with(activity).permission(...).callback(...)
 * .request() answers onGranted when the app already holds every permission; otherwise it asks the
 * system for the missing ones and answers onDenied with them (the system dialog's answer is not
 * followed here).
 */
public final class PermissionManager {
    private static final int REQUEST_CODE = 0x4b1;

    private final Activity activity;
    private String[] permissions = new String[0];
    private PermissionListener listener;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager permission(String... permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public PermissionManager callback(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (listener == null) {
            return;
        }
        if (missing.isEmpty()) {
            listener.onGranted(REQUEST_CODE, Arrays.asList(permissions));
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            listener.onDenied(REQUEST_CODE, missing);
        }
    }
}
