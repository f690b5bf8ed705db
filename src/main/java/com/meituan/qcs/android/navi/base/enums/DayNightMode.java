package com.meituan.qcs.android.navi.base.enums;

/**
 * The navigation map's day/night style: fixed day, fixed night, or following the time of day.
 */
public enum DayNightMode {
    DAY, NIGHT, AUTO
}
