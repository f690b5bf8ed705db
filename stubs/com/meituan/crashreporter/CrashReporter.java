package com.meituan.crashreporter;

/**
 * Stand-in for TODO.
 */
public class CrashReporter {
}
