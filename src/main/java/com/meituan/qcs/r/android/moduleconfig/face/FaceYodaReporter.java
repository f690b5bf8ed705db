/*
 * Forwards count events from the face module's IYodaReporter interface to
 * CatReportClient.reportPv, passing the event name and count straight through unless a patch takes
 * the call.
 */
package com.meituan.qcs.r.android.moduleconfig.face;

import com.meituan.android.time.e;
import com.meituan.qcs.rider.android.report.CatReportClient;
import com.meituan.qcs.r.module.face.yoda.IYodaReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceYodaReporter implements IYodaReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void reportCount(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, "d5ef489f44d8311c97e6d71510934730", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, "d5ef489f44d8311c97e6d71510934730");
        } else {
            // The name goes in as the second argument and the count as the fifth, every other
            // numeric slot is 0, and the first argument is e.b(), taken anew on each call.
            CatReportClient.getInstance().reportPv(e.b(), str, 0, 0, i, 0, 0, 0);
        }
    }
}
