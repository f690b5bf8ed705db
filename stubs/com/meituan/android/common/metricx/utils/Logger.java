package com.meituan.android.common.metricx.utils;

/**
 * Stand-in for TODO.
 */
public class Logger {
}
