package com.meituan.android.common.mtguard;

/**
 * Stand-in for TODO.
 */
public class MTGuard {
}
