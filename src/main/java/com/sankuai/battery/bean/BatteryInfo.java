package com.sankuai.battery.bean;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery's state as the last battery broadcast tells it: charge, health, voltage and
 * temperature, and whether power is connected.
 */
public class BatteryInfo {
    /** Charge level, out of {@link #scale}. */
    public int capacity;
    public int scale;
    public int status;
    public int health;
    /** Millivolts. */
    public int voltage;
    /** Tenths of a degree Celsius. */
    public int temperature;
    public String technology;
    public int plugged;
    public boolean charging;
    public String currentActivityName;

    /**
     * @return the battery's state, or null when no battery broadcast has been sent yet.
     */
    public static BatteryInfo obtain(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return null;
        }
        BatteryInfo info = new BatteryInfo();
        info.capacity = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        info.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        info.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        info.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        info.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        info.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        info.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        info.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        info.charging = info.status == BatteryManager.BATTERY_STATUS_CHARGING
                || info.status == BatteryManager.BATTERY_STATUS_FULL;
        return info;
    }
}
