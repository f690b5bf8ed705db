/*
 * Passes traffic records into a summary trace named "sharkSummary", keeping only records whose
 * detail has vdrMode "shark" and leaving the rest to SummaryTrace. Each entry point first gives
 * PatchProxy the chance to redirect the call, in the same way as the mtlive trace.
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharkSummaryTrace extends SummaryTrace {
    public static ChangeQuickRedirect patchRedirect;

    public SharkSummaryTrace() {
        super("sharkSummary");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // The trace name is passed to super before this check runs, so it is fixed even when the
        // call is redirected.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0da63845ba80253c0be21bbfd7823563", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0da63845ba80253c0be21bbfd7823563");
        }
    }

    @Override
    public void traceRecord(TrafficRecord trafficRecord, int i) {
        Object[] objArr = {trafficRecord, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy supports this call, accessDispatch handles it and neither the filter nor
        // super.traceRecord runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "26dc23f2b9eba2fbfc5717105aca2256", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "26dc23f2b9eba2fbfc5717105aca2256");
        } else if (trafficRecord.getDetail() != null && TextUtils.equals("shark", trafficRecord.getDetail().vdrMode)) {
            super.traceRecord(trafficRecord, i);
        }
    }
}
