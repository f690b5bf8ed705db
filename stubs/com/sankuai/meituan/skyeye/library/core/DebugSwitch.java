package com.sankuai.meituan.skyeye.library.core;

/**
 * Stand-in for the Skyeye SDK's debug switch: when {@link #debug} is on, the reporters print each
 * report that passes. Off unless a debug build turns it on.
 */
public final class DebugSwitch {
    public static volatile boolean debug;

    private DebugSwitch() {
    }
}
