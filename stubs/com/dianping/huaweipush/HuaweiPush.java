package com.dianping.huaweipush;

import android.app.Activity;

/**
 * Stand-in for the DP push SDK's Huawei entry point: starting the service from an activity starts
 * the Huawei channel, which runs only on HUAWEI phones.
 */
public class HuaweiPush {

    private static volatile boolean started;

    public static void startPushService(Activity activity) {
        if (!started) {
            started = new b().start(activity);
        }
    }
}
