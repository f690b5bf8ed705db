package com.meituan.metrics;

/**
 * Stand-in for TODO.
 */
public class MetricsClient {
}
