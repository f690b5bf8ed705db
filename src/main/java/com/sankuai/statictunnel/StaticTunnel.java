/*
 * Holds process-wide SDK settings in static fields that the logging and monitoring classes read
 * through getters. `init` stores the context, app id and union id, turns debug on for debuggable
 * apps and registers the Horn key. Until `init` runs, the getters return null, 0 or false.
 */
package com.sankuai.statictunnel;

import android.app.Application;
import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.phoenix.c_2;
import com.sankuai.statictunnel.utils.TunnelUtils;

public class StaticTunnel {
    private static Context appContext;
    private static int appId;
    private static String unionid;
    private static boolean debugEnabled;
    private static final int sdkCode = 387;

    public static void init(Context context, int id, String unionid) {
        c_2.a((Application) context.getApplicationContext(), "dianping");
        // The context is stored as passed, not replaced by the application context.
        StaticTunnel.appContext = context;
        StaticTunnel.appId = id;
        StaticTunnel.unionid = unionid;
        // Debug mode is only ever switched on here, never off; a false value must come from
        // `setDebugEnabled`.
        if (TunnelUtils.isDebuggable(context)) {
            setDebugEnabled(true);
        }
        registerHorn();
    }

    public static int getAppId() {
        return appId;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getUnionid() {
        return unionid;
    }

    public static boolean getDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        StaticTunnel.debugEnabled = debugEnabled;
    }

    private static void registerHorn() {
        Horn.register("static_tunnel_sdk", null);
    }

    public static int getSdkCode() {
        return StaticTunnel.sdkCode;
    }
}
