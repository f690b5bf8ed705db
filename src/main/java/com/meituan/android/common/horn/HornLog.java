package com.meituan.android.common.horn;

/** Horn's local log switch: while on, failures are printed. */
public class HornLog {
    public static volatile boolean debug = false;
}
