/*
 * Logs each non-empty leak-analysis result to Carrier under a fixed OOM tag and key.
 */
package com.meituan.taxi.android.app;

import android.text.TextUtils;

import com.meituan.qcs.carrier.Carrier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alletec.leaklink.analysis.IResultListener;

/**
 * Passes leak-analysis results to Carrier under the OOM tags.
 */
public final class OomResultReporter implements IResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MApplication application;

    public OomResultReporter(MApplication application) {
        this.application = application;
    }

    @Override
    public final void onResult(String result, String extra) {
        // When PatchProxy reports a redirect for this method, the call is dispatched and nothing
        // is logged here.
        if (PatchProxy.isSupport(new Object[]{result, extra}, this, changeQuickRedirect, false, "40030f0dcdfc0bf38a03ad908a141231", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, extra}, this, changeQuickRedirect, false, "40030f0dcdfc0bf38a03ad908a141231", new Class[]{String.class, String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(result)) {
            // Reached only for a result that is neither null nor empty; the log carries the result
            // alone.
            Carrier.log("qcs_taxi_oom", "qcs_taxi_oom_info", result);
        }
    }
}
