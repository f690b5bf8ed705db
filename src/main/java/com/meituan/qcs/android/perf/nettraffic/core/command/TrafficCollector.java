/*
 * Feeds single pieces of traffic into a TrafficSummary: collect drops any LeafTraffic without a
 * name, and otherwise attaches it to the summary given at construction and logs it. TrafficSummary
 * is also the type that TrafficSampler.save copies into a daily record and then clears.
 */
package com.meituan.qcs.android.perf.nettraffic.core.command;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.android.perf.nettraffic.bean.LeafTraffic;
import com.meituan.qcs.android.perf.nettraffic.bean.TrafficSummary;
import com.meituan.qcs.android.perf.nettraffic.tools.NetTrafficLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrafficCollector {
    public static ChangeQuickRedirect collectorRedirect;

    public TrafficSummary store;

    public TrafficCollector(TrafficSummary store) {
        if (PatchProxy.isSupport(new Object[]{store}, this, collectorRedirect, false, "c9ced1b31a6d4dc27f56ef9f28d1a501", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{store}, this, collectorRedirect, false, "c9ced1b31a6d4dc27f56ef9f28d1a501");
            return;
        }
        this.store = store;
    }

    public void collect(@NonNull LeafTraffic traffic) {
        if (PatchProxy.isSupport(new Object[]{traffic}, this, collectorRedirect, false, "9997244d55e6c6bb1e8cb7aa587e6e8e", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{traffic}, this, collectorRedirect, false, "9997244d55e6c6bb1e8cb7aa587e6e8e");
            return;
        }

        // TextUtils.isEmpty treats null and the empty string alike, so unnamed traffic is neither
        // attached nor logged.
        if (TextUtils.isEmpty(traffic.getName())) {
            return;
        }
        store.attach(traffic);
        NetTrafficLog.recordSource("collect", traffic);
    }
}
