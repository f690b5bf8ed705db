package com.sankuai.xm.base.util.net;

/**
 * Stand-in for the IM SDK's network description: the type that {@link NetworkUtil} holds, and
 * a short text of it.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static int getNetworkType() {
        return NetworkUtil.getNetworkType();
    }

    public static String getNetworkInfo() {
        return "type:" + NetworkUtil.getNetworkType();
    }
}
