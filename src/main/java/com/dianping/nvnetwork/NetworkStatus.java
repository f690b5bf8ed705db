package com.dianping.nvnetwork;

/** Whether the phone is offline, as the application learns it from connection events. */
public final class NetworkStatus {
    private static volatile boolean offline;

    private NetworkStatus() {
    }

    public static void setOffline(boolean offline) {
        NetworkStatus.offline = offline;
    }

    public static boolean isOffline() {
        return offline;
    }
}
