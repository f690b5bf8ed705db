/*
 * Hands each stored daily traffic record to a ReportFilter and deletes the ones it accepts.
 * Rejected records stay in storage for a later trigger. triggerReport does nothing when the
 * storage returns null or an empty list. Otherwise it first saves e.b() divided by 1000 as the
 * last report time, then walks the records in load order.
 */
package com.meituan.qcs.android.perf.nettraffic.core.command;

import com.meituan.android.time.e;
import com.meituan.qcs.android.perf.nettraffic.ReportFilter;
import com.meituan.qcs.android.perf.nettraffic.bean.DailyTraffic;
import com.meituan.qcs.android.perf.nettraffic.core.NetTrafficStorage;
import com.meituan.qcs.android.perf.nettraffic.tools.NetTrafficLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ReportDispatcher {
    public static ChangeQuickRedirect dispatcherRedirect;
    public ReportFilter filter;
    public NetTrafficStorage repository;

    public ReportDispatcher(ReportFilter filter, NetTrafficStorage repository) {
        if (PatchProxy.isSupport(new Object[]{filter, repository}, this, dispatcherRedirect, false, "4ba581496dc3ba04a3bccee8ee2c6b29", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{filter, repository}, this, dispatcherRedirect, false, "4ba581496dc3ba04a3bccee8ee2c6b29");
            return;
        }
        this.filter = filter;
        this.repository = repository;
    }

    public void triggerReport() {
        if (PatchProxy.isSupport(new Object[0], this, dispatcherRedirect, false, "d90e5012148eadb5ebbe7be72f0c9079", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, dispatcherRedirect, false, "d90e5012148eadb5ebbe7be72f0c9079");
            return;
        }
        List<DailyTraffic> traffics = repository.loadAll();
        // The report time is written once, before any filtering, so it is saved even when the
        // filter accepts no record.
        if (traffics != null && traffics.size() > 0) {
            //保存上报时间
            repository.saveLastReportTime(e.b() / 1000L);
            //每日流量
            for (DailyTraffic traffic : traffics) {
                NetTrafficLog.recordTraffic("triggerReport", traffic);
                // Only accepted records are deleted; a false result keeps the record for the next
                // call.
                if (filter.shouldReport(traffic)) {
                    repository.deleteRecord(traffic);
                }
            }
        }
    }

}
