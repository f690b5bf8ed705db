/*
 * Connects the IM module's metric reporting to CatReportClient: each report call sends one full
 * record stamped with server time and carrying the given name and value.
 */
package com.meituan.qcs.r.android.moduleconfig.im;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.rider.android.report.CatReportClient;
import com.meituan.qcs.r.module.im.inner.report.IMCatReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMCatReportImpl implements IMCatReport {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void report(String name, int value) {
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, false, "");
            return;
        }
        // Only the name, the value and the server timestamp vary; every other numeric field is
        // sent as 0, both extra fields as null, and the last argument is fixed at 100.
        CatReportClient.getInstance().reportFull(ServerClock.currentTimeMillis(), name, 0, 0, value, 0, 0, 0, null, null, 100);

    }
}
