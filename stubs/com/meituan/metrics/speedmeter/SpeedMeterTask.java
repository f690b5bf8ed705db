package com.meituan.metrics.speedmeter;

/**
 * Stand-in for TODO.
 */
public class SpeedMeterTask {
}
