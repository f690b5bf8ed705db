/*
 * Forwards route events to CatReportClient in the same shape as OnCommonLocationSuccessReportImpl.
 * The caller's cmd, rate, code and reason fill fixed slots, the time comes from ServerClock, and
 * the sample rate is uploadLocationRateSample from HornConfigManager's config.
 */
package com.meituan.qcs.r.android.moduleconfig.onroadservice;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.rider.service.OnRoadServiceReportAdapter;
import com.meituan.qcs.rider.android.report.CatReportClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnRoadServiceReportImpl implements OnRoadServiceReportAdapter {

    /**
     * When PatchProxy.isSupport returns true, the dispatched call replaces the report below.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void reportRouteEvent(String cmd, int rate, int code, String reason) {
        Object[] objArr = {cmd, Integer.valueOf(rate), Integer.valueOf(code), reason};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "882048683a7224413769edbe05425ebd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "882048683a7224413769edbe05425ebd");
            return;
        }
        // 采样率不在0~100之间时使用默认值5
        int reportRate = HornConfigManager.getInstance().getHornConfig().uploadLocationRateSample;
        // The bounds are inclusive: 0 and 100 are kept, while 101 or -5 becomes 5.
        if (reportRate < 0 || reportRate > 100) {
            reportRate = 5;
        }
        // The caller's rate fills the fifth slot and the config-derived reportRate is the last
        // argument.
        CatReportClient.getInstance().reportFull(ServerClock.currentTimeMillis(), cmd, 0, 0, rate, 0, 0, code, null, reason, reportRate);
    }

}
