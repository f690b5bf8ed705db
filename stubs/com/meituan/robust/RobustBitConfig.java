package com.meituan.robust;

/** Stand-in for the Robust hot-fix SDK's bit flags that instrumented calls pass along. */
public final class RobustBitConfig {
    public static final long DEFAULT_VALUE = 4611686018427387904L;

    private RobustBitConfig() {
    }
}
