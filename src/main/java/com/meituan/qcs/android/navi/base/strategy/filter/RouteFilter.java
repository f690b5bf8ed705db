/*
 * Returns nothing, so a filter's result reaches callers only through changes to the given list.
 */
package com.meituan.qcs.android.navi.base.strategy.filter;

import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;

import java.util.List;

public interface RouteFilter {
    void filter(List<NaviRouteInfo> list);
}
