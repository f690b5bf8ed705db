package com.meituan.taxi.android.ui.workbench;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that the work bench needs (location for the fixes that drive it, phone
 * state for the device's identity) and that the app does not hold yet.
 */
final class PermissionRequester {
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};
    private final Activity activity;

    PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    void checkPermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }
}
