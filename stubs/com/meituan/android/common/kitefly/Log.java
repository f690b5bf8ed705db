package com.meituan.android.common.kitefly;

/**
 * Stand-in for TODO.
 */
public class Log {
}
