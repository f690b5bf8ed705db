/*
 * Groups traffic entries by the part of the address before the first ? or =, via
 * UrlParser.extractPath, so requests that differ only in query parameters share one key.
 */
package com.meituan.qcs.android.perf.nettraffic.pattern;

import com.meituan.qcs.android.perf.nettraffic.NetTrafficInfo;
import com.meituan.qcs.android.perf.nettraffic.tools.UrlParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 按照网路地址的路径部分进行流量分组。
 */
public class PathPattern implements NetTrafficInfo.Formatter2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String format(final String input) {
        Object[] args = {input};
        ChangeQuickRedirect redirect = PathPattern.changeQuickRedirect;
        // If PatchProxy.isSupport accepts this call, the value from accessDispatch is returned in
        // place of the path extraction below.
        if (PatchProxy.isSupport(args, this, redirect, false, "9e6d8587bc5bb53dc627da604a93b474", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "9e6d8587bc5bb53dc627da604a93b474");
        }
        return UrlParser.extractPath(input);
    }
}
