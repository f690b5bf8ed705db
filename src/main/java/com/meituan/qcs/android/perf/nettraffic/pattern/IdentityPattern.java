/*
 * Uses the full address unchanged as the grouping key, so each distinct URL, query string
 * included, forms its own group.
 */
package com.meituan.qcs.android.perf.nettraffic.pattern;

import com.meituan.qcs.android.perf.nettraffic.NetTrafficInfo;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 使用网络地址的完整路径作为流量分组的依据，即没有进行格式化的网路地址。
 */
public class IdentityPattern implements NetTrafficInfo.Formatter2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String format(final String input) {
        return input;
    }
}
