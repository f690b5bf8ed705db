package com.meituan.android.common.utils;

/**
 * Receives the throwables that {@link MTGuardLog#report(Throwable)} is given.
 */
public interface IMTGuardReporter {
    void report(Throwable th);
}
