package com.meituan.qcs.r.module.dn.api;

/**
 * The day/night setting: follow the time of day, or stay in day or in night mode. getValue is the
 * number the Flutter side sends and reads.
 */
public enum DayNightMode {
    AUTO(0),
    DAY(1),
    NIGHT(2);

    private final int value;

    DayNightMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A number that names no mode gives AUTO.
     */
    public static DayNightMode fromValue(int value) {
        for (DayNightMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return AUTO;
    }
}
