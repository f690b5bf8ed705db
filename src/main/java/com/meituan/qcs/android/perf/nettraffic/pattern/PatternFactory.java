/*
 * Builds a TrafficGroup for a grouping type code, naming it after info.getName() and pairing it
 * with the formatter that computes each entry's group key: type 1 groups by path and type 2 by
 * host.
 */
package com.meituan.qcs.android.perf.nettraffic.pattern;

import com.meituan.qcs.android.perf.nettraffic.NetTrafficInfo;
import com.meituan.qcs.android.perf.nettraffic.bean.TrafficGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 网络流量分析的分组工厂。
 */
public class PatternFactory implements NetTrafficInfo.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public TrafficGroup create(final int type, NetTrafficInfo info) {
        Object[] args = {new Integer(type), info};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy.isSupport accepts this call, its dispatched group is returned and the type
        // switch below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "98780a6b32d7e66cf9ab6a8b2769d3ba", 5188146770730811392L)) {
            return (TrafficGroup) PatchProxy.accessDispatch(args, this, redirect, false,
                    "98780a6b32d7e66cf9ab6a8b2769d3ba");
        }
        // Any other type, such as 0 or 3, leaves result null and null is returned; IdentityPattern
        // is never produced here.
        TrafficGroup result = null;
        if (type == 1) {
            result = new TrafficGroup(info.getName(), new PathPattern());
        } else if (type == 2) {
            result = new TrafficGroup(info.getName(), new HostPattern());
        }
        return result;
    }
}
