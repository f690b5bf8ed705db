/*
 * Holds the cheating-check settings as static state shared across the process. It starts with a
 * 60-second single timeout, 3 cumulative timeouts and both blocking flags false. setConfig
 * replaces all four values at once from a CheatWithConfigData, and the getters read the current
 * values.
 */
package com.meituan.qcs.r.module.vehicle.checker.model;

import android.support.annotation.Keep;

import com.meituan.qcs.r.module.vehicle.checker.biz.network.respons.CheatWithConfigData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ConfigModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static int singleTimeoutSeconds = 60;
    private static int cumulativeTimeoutTimes = 3;

    private static boolean aioBlock;
    private static boolean screenShotBlock;

    public static void setConfig(CheatWithConfigData data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "58d22afdfb7a57d4049312f4e71b7ee3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "58d22afdfb7a57d4049312f4e71b7ee3");
            return;
        }
        // A null reply keeps whatever values are already held.
        if (data == null) {
            return;
        }
        // Values are copied without checks, so a reply that lacks singleTimeoutSeconds sets it to
        // 0 rather than keeping 60.
        singleTimeoutSeconds = data.singleTimeoutSeconds;
        cumulativeTimeoutTimes = data.cumulativeTimeoutTimes;
        screenShotBlock = data.screenShotBlock;
        aioBlock = data.aioBlock;
    }

    public static int getSingleTimeoutSeconds() {
        return singleTimeoutSeconds;
    }

    public static int getCumulativeTimeoutTimes() {
        return cumulativeTimeoutTimes;
    }

    public static boolean getAioBlock() {
        return aioBlock;
    }

    public static boolean getScreenShotBlock() {
        return screenShotBlock;
    }
}
