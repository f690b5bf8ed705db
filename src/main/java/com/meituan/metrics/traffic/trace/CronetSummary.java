/*
 * Sums traffic for requests sent through cronet: filter passes a record on to the SummaryTrace
 * base only when its detail's vdrMode is "cronetMetrics", and the base is set up under the
 * "cronetSummary" key. Both methods first let PatchProxy run a registered replacement in place of
 * their own body.
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 使用cronet的请求流量
 */
public class CronetSummary extends SummaryTrace {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CronetSummary() {
        super("cronetSummary");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CronetSummary.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "870c38ba4330e220433888c10cdc75b1", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "870c38ba4330e220433888c10cdc75b1");
        }
    }

    @Override // com.meituan.metrics.traffic.trace.SummaryTrace
    public void filter(TrafficRecord trafficRecord, int i) {
        Object[] objArr = {trafficRecord, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = CronetSummary.changeQuickRedirect;
        // If a replacement handles the call, the vdrMode check and the counting below are skipped
        // entirely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "14ef201eaf92aee81aee22aa43d6894c", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "14ef201eaf92aee81aee22aa43d6894c");
        } else if (trafficRecord.getDetail() == null || !TextUtils.equals("cronetMetrics", trafficRecord.getDetail().vdrMode)) {
        } else {
            // Reached only with a non-null detail whose vdrMode equals "cronetMetrics"; a null
            // vdrMode fails TextUtils.equals, so such a record is dropped just like one with no
            // detail.
            super.filter(trafficRecord, i);
        }
    }
}
