package com.meituan.android.yoda;

/**
 * Stand-in for TODO.
 */
public interface YodaResponseListener {
}
