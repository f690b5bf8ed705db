package com.sankuai.xm.base.trace;

/**
 * Stand-in for the IM SDK's call tracing (its trace collector is not here): trace points are
 * passed through and wrapped tasks run as they are.
 */
public class Tracing {

    public static Runnable wrapRunnable(Runnable runnable) {
        return runnable;
    }

    public static void onEnter(TraceType type, String name, String[] keys, Object[] args) {
    }

    public static void onReturn(Object result) {
    }

    public static void onCatch(Throwable e) {
    }

    public static void onThrow(Throwable e) {
    }
}
