/*
 * Returns the battery charge as a percentage float. From Lollipop on it reads the capacity
 * property of BatteryManager. Before that it reads the sticky battery-changed broadcast and scales
 * level by scale. It returns 0 when neither source can be read.
 */
package com.meituan.qcs.r.service.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.meituan.qcs.r.module.toolkit.AppContext;

public class BatteryUtils {

    public static float getBatteryLevel(Context context) {
        // Stays 0 when the service is null on newer systems or no battery intent comes back on
        // older ones.
        float batteryLevel = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager mBatteryManager = (BatteryManager) AppContext.getContext().getSystemService(Context.BATTERY_SERVICE);
            if (mBatteryManager != null) {
                // BATTERY_PROPERTY_CAPACITY is already a whole percentage from 0 to 100.
                batteryLevel = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        } else {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver subscribes nothing; it just returns the last sticky
            // battery-changed intent.
            Intent batteryStatus = AppContext.getContext().registerReceiver(null, ifilter);
            int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
            if (batteryStatus != null) {
                // Converts a reading to a percentage, e.g. level 45 with scale 100 gives 45.0, and
                // level 3 with scale 4 gives 75.0.
                batteryLevel = ((float) level * 100) / (float) scale;
            }
        }
        return batteryLevel;
    }
}
