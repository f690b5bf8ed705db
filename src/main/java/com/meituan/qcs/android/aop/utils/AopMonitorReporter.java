/*
 * Builds one monitoring record per AopData by passing named values to the monitor object, then
 * calls its no-argument method. The values include the app version, OS release, platform, a 0/1
 * flag for each action type, and the URL path.
 */
package com.meituan.qcs.android.aop.utils;

import android.content.Context;
import android.os.Build;

import com.dianping.monitor.impl.d;
import com.dianping.monitor.impl.n;
import com.meituan.qcs.android.aop.model.AopData;

import java.util.Arrays;

public class AopMonitorReporter {

    private Context context;
    private n monitor;

    public AopMonitorReporter(Context context, int appId) {
        monitor = new n(appId, context);
        this.context = context;
    }

    public void setDebugMode(boolean debugModeOpen) {
        d.a(debugModeOpen);
    }

    public void reportAopData(AopData aopData, String url) {
        monitor.a("common_aop_client", Arrays.asList(1.0f));
        // The version name may be null when the package lookup fails.
        monitor.a("appVersion", AppVersionProvider.getVersionName(context));
        monitor.a("osVersion", Build.VERSION.RELEASE);
        monitor.a("deviceType", "android");
        // Each flag is the string "1" when its action is present and "0" when absent; requestCode
        // is not reported.
        monitor.a("messageTypeAlert", aopData.commonAlert == null ? "0" : "1");
        monitor.a("messageTypeTTS", aopData.ttsTip == null ? "0" : "1");
        monitor.a("messageTypeEvokePage", aopData.evokePage == null ? "0" : "1");
        monitor.a("messageURLPath", url);
        monitor.a();
    }
}
