package com.dianping.sdk.pike;

/** Stand-in for the Pike long-connection SDK's global settings: the debug switch. */
public final class PikeGlobal {
    private static volatile boolean debug;

    private PikeGlobal() {
    }

    public static void setDebug(boolean debug) {
        PikeGlobal.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
