/*
 * Logs a three-field event to both RecordEventReporter and CarrierLogger, then passes the summed
 * UTF-8 length of the fields to TrafficReporter.onStart. Like SnifferReport, it first lets
 * PatchProxy take over the call through redirectTarget.
 */
package com.meituan.rtmp.base.report;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.traffic.TrafficReporter;
import com.meituan.rtmp.base.util.RecordEventReporter;
import com.meituan.rtmp.base.util.StringUtils;

public class TrafficReport {
    public static ChangeQuickRedirect redirectTarget;
    public static void reportTraffic(String category, String category2, String category3) {
        Object[] params = {category, category2, category3};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "b4f3ca53dfba618b58409436f8a8ea13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "b4f3ca53dfba618b58409436f8a8ea13");
            return;
        }
        RecordEventReporter.reportEvent(category, category2, category3);
        CarrierLogger.logEventDefault(category, category2, category3);
        // Unlike SnifferReport, which feeds onStop, this path counts the bytes through onStart;
        // for example, fields of 4, 4 and 1 ASCII characters give onStart(9).
        TrafficReporter.getInstance().onStart(StringUtils.utf8Length(category) + StringUtils.utf8Length(category2) + StringUtils.utf8Length(category3));
    }
}
