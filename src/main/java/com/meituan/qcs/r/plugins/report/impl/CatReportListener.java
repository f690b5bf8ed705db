/*
 * Forwards each report map unchanged to the catReport method of whichever PluginsCallback
 * PluginsInitor holds at call time. The fallback's catReport does nothing, so reports sent before
 * setCallback are dropped.
 */
package com.meituan.qcs.r.plugins.report.impl;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.plugins.init.PluginsInitor;
import com.meituan.qcs.r.plugins.report.ReportListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class CatReportListener implements ReportListener {
    public static ChangeQuickRedirect quickRedirect;
    @Override
    public void onReport(@NonNull Map<String, Object> report) {
        if (PatchProxy.isSupport(new Object[]{report}, this, quickRedirect, false, "d3a22c7a7d76951aedef3f2cc6e9c237", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{report}, this, quickRedirect, false, "d3a22c7a7d76951aedef3f2cc6e9c237");
            return;
        }
        // The callback is looked up on every call rather than cached, so one installed later takes
        // effect at once.
        PluginsInitor.getCallback().catReport(report);
    }
}
