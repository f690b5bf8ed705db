/*
 * Type stays TYPE_NONE until setNetworkType; init does nothing.
 */
package com.sankuai.xm.base.util.net;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * Stand-in for the IM SDK's network type record.
 */
public class NetworkUtil {
    public static final int TYPE_NONE = -1;

    private static volatile int networkType = TYPE_NONE;

    public static void init(Context context) {
    }

    public static int getNetworkType(NetworkInfo info) {
        return info == null || !info.isConnected() ? TYPE_NONE : info.getType();
    }

    public static void setNetworkType(int type) {
        networkType = type;
    }

    public static int getNetworkType() {
        return networkType;
    }
}
