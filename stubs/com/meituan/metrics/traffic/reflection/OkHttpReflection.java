package com.meituan.metrics.traffic.reflection;

/**
 * Stand-in for TODO.
 */
public class OkHttpReflection {
}
