package com.meituan.android.singleton;

import android.app.Application;

import com.sankuai.meituan.kernel.net.b;

/**
 * Holds the network-info source that the app registers for its application.
 */
public final class NetInfoHolder {
    private static volatile Application application;
    private static volatile b netInfo;

    private NetInfoHolder() {
    }

    public static void register(Application app, b info) {
        application = app;
        netInfo = info;
    }

    public static b getNetInfo() {
        return netInfo;
    }
}
