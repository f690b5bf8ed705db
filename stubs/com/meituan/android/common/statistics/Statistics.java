package com.meituan.android.common.statistics;

/**
 * Stand-in for TODO.
 */
public class Statistics {
}
