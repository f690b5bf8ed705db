package com.tencent.tencentmap.navisdk.data;

/**
 * Passed to setDayNightMode. Only DAY_MODE and NIGHT_MODE fix the mode explicitly.
 */
public enum NaviDayNightModeEnum {
    AUTO_MODE,//自动
    DAY_MODE,//白天
    NIGHT_MODE//黑夜
}
