/*
 * Sums traffic for records whose detail reports vdrMode "IMSocket", forwarding only those to the
 * SummaryTrace base set up under the "daxiangSummary" key. The constructor and filter each hand
 * control to a PatchProxy replacement when one is registered, and otherwise run their own body.
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 使用IM的请求流量
 */
public class DaxiangSummary extends SummaryTrace {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DaxiangSummary() {
        super("daxiangSummary");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DaxiangSummary.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2f57b95e2818ce46a9cc8e3e5e899754", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2f57b95e2818ce46a9cc8e3e5e899754");
        }
    }

    @Override // com.meituan.metrics.traffic.trace.SummaryTrace
    public void filter(TrafficRecord trafficRecord, int i) {
        Object[] objArr = {trafficRecord, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = DaxiangSummary.changeQuickRedirect;
        // A registered replacement takes over the whole call, so no record is checked or counted
        // here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8415805d104ade37605d8c4d33958b79", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8415805d104ade37605d8c4d33958b79");
        } else if (trafficRecord.getDetail() == null || !TextUtils.equals("IMSocket", trafficRecord.getDetail().vdrMode)) {
        } else {
            // Only records with a non-null detail and vdrMode exactly "IMSocket" get here, with
            // the int argument passed through unchanged; any other record, including one with a
            // null vdrMode, is ignored.
            super.filter(trafficRecord, i);
        }
    }
}
