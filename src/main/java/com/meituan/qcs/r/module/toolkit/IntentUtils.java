package com.meituan.qcs.r.module.toolkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens system settings pages. The "OrFallback" forms open the general settings page when the
 * device has no activity for the specific one.
 */
public class IntentUtils {

    public static boolean openSettings(Context context) {
        return start(context, new Intent(Settings.ACTION_SETTINGS));
    }

    /** This app's page in the system's application settings. */
    public static boolean openAppDetails(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        return start(context, intent);
    }

    public static boolean openAppDetailsOrFallback(Context context) {
        return openAppDetails(context) || openSettings(context);
    }

    public static boolean openLocationSettingsOrFallback(Context context) {
        return start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) || openSettings(context);
    }

    public static boolean openWifiSettingsOrFallback(Context context) {
        return start(context, new Intent(Settings.ACTION_WIFI_SETTINGS)) || openSettings(context);
    }

    private static boolean start(Context context, Intent intent) {
        if (context == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
