package com.meituan.android.common.horn;

/**
 * Stand-in for TODO.
 */
public class Horn {
}
