package com.meituan.qcs.r.module.toolkit;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Keeping the app alive in the background: whether the system exempts it from battery
 * optimisation, and the settings pages where the driver grants that.
 */
public final class BackgroundSettings {

    private BackgroundSettings() {
    }

    public static boolean hasBackgroundPermission(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** The battery-optimisation list, or the app's own page where it is missing. */
    public static void openPowerSaveSetting(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            IntentUtils.openAppDetailsOrFallback(context);
        }
    }

    /** The app's page in the system settings, where auto-start and background run are set. */
    public static void openBackAliveSetting(Context context) {
        IntentUtils.openAppDetailsOrFallback(context);
    }
}
