package com.dianping.nvnetwork;

import android.content.Context;

/**
 * The NV network stack's start as the legacy shell's application calls it: the global settings
 * (app id, source, channel and the union id), the debug switch and the log switch.
 */
public final class NvNetworkSetup {
    private static volatile boolean logEnabled;

    private NvNetworkSetup() {
    }

    public static void init(Context context, int appId, int source, String channel, String unionId) {
        NVGlobal.init(context, appId, source, channel, () -> unionId);
    }

    public static void setDebug(boolean debug) {
        NVGlobal.setDebug(debug);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
