package com.meituan.qcs.android.navi.base;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线概览自定义器
 */
public interface RouteSummaryProvider {
    /**
     * 通过路线信息，生成用于展示在各条路线标签附近的概览。
     *
     * @param routes 路线列表
     * @return 路线标签所需的概览文本列表
     */
    @MainThread
    @Nullable
    ArrayList<String> buildSummaries(List<NaviRouteInfo> routes);
}
