/*
 * Logging helpers for traffic analysis: only logWarning writes anything, sending the message to
 * the Android log at warning level under the tag net-traffic, while the other methods take their
 * arguments and return without effect.
 */
package com.meituan.qcs.android.perf.nettraffic.tools;

import android.util.Log;

import com.meituan.qcs.android.perf.nettraffic.NetTrafficInfo;
import com.meituan.qcs.android.perf.nettraffic.bean.DailyTraffic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 网络流量分析专用的日志类。
 */
public class NetTrafficLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "net-traffic";

    public static void logWarning(String msg) {
        Object[] args = {msg};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A static method, so no instance is passed; if a redirect handles the call, the warning
        // is not written to the log.
        if (PatchProxy.isSupport(args, null, redirect, true, "18cd0b83f63c300abf3f54df9b81934f", 5188146770730811392L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "18cd0b83f63c300abf3f54df9b81934f");
            return;
        }
        Log.w(TAG, msg);
    }

    // 以下方法目前不输出任何日志。
    public static void logInfo(String msg) {
    }

    public static void recordTraffic(String prefix, DailyTraffic traffic) {
    }

    public static void recordSource(String prefix, NetTrafficInfo info) {
    }
}
