/*
 * Groups traffic entries by host: format reduces an address to its host via UrlParser.extractHost,
 * so every URL on one host shares a key, and input without a scheme maps to
 * UrlParser.UNKNOWN_HOST.
 */
package com.meituan.qcs.android.perf.nettraffic.pattern;

import com.meituan.qcs.android.perf.nettraffic.NetTrafficInfo;
import com.meituan.qcs.android.perf.nettraffic.tools.UrlParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 按照网络地址的host部分进行流量分组。
 */
public class HostPattern implements NetTrafficInfo.Formatter2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String format(final String input) {
        Object[] args = {input};
        ChangeQuickRedirect redirect = HostPattern.changeQuickRedirect;
        // If PatchProxy.isSupport accepts this call, the value from accessDispatch is returned in
        // place of the host extraction below.
        if (PatchProxy.isSupport(args, this, redirect, false, "0a05702f294a6f9cac8a2484448c0984", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "0a05702f294a6f9cac8a2484448c0984");
        }
        return UrlParser.extractHost(input);
    }
}
