/*
 * Compares floating-point values with an absolute tolerance of 1e-6; for example, 0.1 + 0.2 and
 * 0.3 differ by about 4e-17 and so compare equal.
 */
package com.meituan.sankuai.navisdk.utils;

public class NumberUtils {
    private static final double SMALL_VALUE = 0.000001;

    public static boolean equals(double value1, double value2) {
        return Math.abs(value1 - value2) < SMALL_VALUE;
    }

    public static boolean equals(float value1, float value2) {
        return Math.abs(value1 - value2) < SMALL_VALUE;
    }

}
