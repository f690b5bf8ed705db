package com.meituan.android.common.babel;

/**
 * Stand-in for TODO.
 */
public class BabelReporter {
}
