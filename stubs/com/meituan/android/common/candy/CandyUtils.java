package com.meituan.android.common.candy;

/**
 * Stand-in for TODO.
 */
public class CandyUtils {
}
