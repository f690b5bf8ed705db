package com.meituan.android.edfu.sensor;

/**
 * How much movement counts as moving: LOW reacts to the least.
 */
public enum MoveLevel {
    LOW,
    MIDDLE,
    HIGH
}
