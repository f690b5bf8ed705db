/*
 * Holds shared constants: report names beginning "mobile.battery." that end in ".exception" or
 * ".stats", shorter dotted keys for component states (bluetooth, cpu, gps, radio, screen, wifi),
 * durations in milliseconds, and integer type codes. Every value is a compile-time constant except
 * the changeQuickRedirect field.
 */
package com.sankuai.battery.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class BatteryConstants {
    public static final String ALARM_EXCEPTION = "mobile.battery.alarm.exception";
    public static final String BG_CPU_TIME_STATS = "mobile.battery.bg.cpuTime.stats";
    public static final String BG_HEALTHY_STATS = "mobile.battery.bg.healthy.stats";
    /**
     * The bluetooth, cpu, gps, radio, screen and wifi keys carry no "mobile.battery." prefix,
     * which keeps them apart from the report names above.
     */
    public static final String BLUETOOTH_ACTIVE = "bluetooth.active";
    public static final String BLUETOOTH_CONTROLLER_IDLE = "bluetooth.controller.idle";
    public static final String BLUETOOTH_CONTROLLER_RX = "bluetooth.controller.rx";
    public static final String BLUETOOTH_CONTROLLER_TX = "bluetooth.controller.tx";
    public static final String BLUETOOTH_EXCEPTION = "mobile.battery.blue.exception";
    public static final String BLUETOOTH_ON = "bluetooth.on";
    public static final String CPU_ACTIVE = "cpu.active";
    public static final String CPU_AWAKE = "cpu.awake";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000.
     */
    public static final long ONE_DAY_MS = 86400000;
    /**
     * 60 × 60 × 1000 = 3,600,000.
     */
    public static final long ONE_HOUR_MS = 3600000;
    public static final long ONE_MINUTE_MS = 60000;
    public static final long ONE_SECOND_MS = 1000;
    /**
     * Seven days: 7 × 86,400,000 = 604,800,000.
     */
    public static final long ONE_WEEK_MS = 604800000;
    public static final String FG_ELECTRIC_STATS = "mobile.battery.fg.electric.stats";
    public static final String HEALTHY_STATS = "mobile.battery.healthy.stats";
    public static final String GPS_EXCEPTION = "mobile.battery.gps.exception";
    public static final String POWER_DOWN_STATS = "mobile.battery.power.down.stats";
    public static final String RADIO_ACTIVE = "radio.active";
    public static final String SCREEN_FULL = "screen.full";
    public static final String SCREEN_ON = "screen.on";
    /**
     * Derived from ONE_SECOND_MS, so 10 × 1000 = 10,000, and it follows any change to that
     * constant.
     */
    public static final long TEN_SECONDS_MS = 10 * ONE_SECOND_MS;
    /**
     * Each TYPE_n value equals its suffix. Declaration order is not numeric order, so TYPE_10
     * comes after TYPE_7, and no TYPE constant exists for 8 or 9.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_10 = 10;
    public static final String THREAD_EXCEPTION = "mobile.battery.thread.exception";
    public static final String WAKELOCK_EXCEPTION = "mobile.battery.wakelock.exception";
    public static final String GPS_ON = "gps.on";
    public static final String WIFI_ACTIVE = "wifi.active";
    public static final String WIFI_BATCHED_SCAN = "wifi.batchedscan";
    public static final String WIFI_EXCEPTION = "mobile.battery.wifi.exception";
    public static final String WIFI_ON = "wifi.on";
    public static final String WIFI_SCAN = "wifi.scan";
}
