/*
 * Passes traffic records into a summary trace named "mtliveSummary", keeping only records whose
 * detail has vdrMode "mtlive" and leaving the rest of the work to the inherited SummaryTrace.
 * Before its own code, each entry point asks PatchProxy whether the call should be redirected.
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtliveSummaryTrace extends SummaryTrace {
    /**
     * PatchProxy reads this static redirect on every call; when it reports no support, the normal
     * code runs.
     */
    public static ChangeQuickRedirect patchRedirect;

    public MtliveSummaryTrace() {
        super("mtliveSummary");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // The super call has already set the trace name before this check, so a redirect can only
        // replace what follows it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d4b9b324483f5784b7555202c675eb3a", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d4b9b324483f5784b7555202c675eb3a");
        }
    }

    @Override
    public void traceRecord(TrafficRecord trafficRecord, int i) {
        Object[] objArr = {trafficRecord, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8c1c54ac31a869d2fa19f299d37b1fb0", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8c1c54ac31a869d2fa19f299d37b1fb0");
        } else if (trafficRecord.getDetail() != null && TextUtils.equals("mtlive", trafficRecord.getDetail().vdrMode)) {
            super.traceRecord(trafficRecord, i);
        }
    }
}
