/*
 * Three sensitivity levels, ordered LOW to HIGH by declaration.
 */
package com.meituan.android.edfu.cardscanner.sensor;

public enum SensitiveLevel {
    LOW,
    MIDDLE,
    HIGH
}
