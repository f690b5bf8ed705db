package com.tencent.map.navi.car;

/**
 * Stand-in for the Tencent navigation SDK's DayNightMode: the map's day/night styling (fixed day, fixed night, or by time of day).
 */
public enum DayNightMode {
    DAY_MODE, NIGHT_MODE, AUTO_MODE
}
