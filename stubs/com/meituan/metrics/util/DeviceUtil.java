package com.meituan.metrics.util;

/**
 * Stand-in for TODO.
 */
public class DeviceUtil {
}
