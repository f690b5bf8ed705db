/*
 * Sends a successful-location event to CatReportClient as one full report, stamped with
 * ServerClock time rather than the device clock. The caller's cmd, rate, code and reason go into
 * fixed argument slots and zeros fill the others. The last argument is a sample rate read from
 * HornConfigManager's current config on each call.
 */
package com.meituan.qcs.r.android.moduleconfig.location;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.r.location.OnCommonLocationSuccessReporter;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.rider.android.report.CatReportClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnCommonLocationSuccessReportImpl implements OnCommonLocationSuccessReporter {

    /**
     * Handed to PatchProxy at the top of each method; the local body runs only when
     * PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void reportLocationSuccess(String cmd, int rate, int code, String reason) {
        Object[] objArr = {cmd, Integer.valueOf(rate), Integer.valueOf(code), reason};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "68cf93793fa10352f7a629ac96f4fcbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "68cf93793fa10352f7a629ac96f4fcbb");
            return;
        }
        // 采样率不在0~100之间时使用默认值5
        int reportRate = HornConfigManager.getInstance().getHornConfig().uploadLocationRateSample;
        // The bounds are inclusive, so 0 and 100 are kept, while a configured 150 or -1 becomes 5.
        if (reportRate < 0 || reportRate > 100) {
            reportRate = 5;
        }
        // The caller's rate fills the fifth slot and code the eighth; the config-derived
        // reportRate is the last argument.
        CatReportClient.getInstance().reportFull(ServerClock.currentTimeMillis(), cmd, 0, 0, rate, 0, 0, code, null, reason, reportRate);
    }

}
