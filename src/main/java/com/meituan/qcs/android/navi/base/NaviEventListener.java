package com.meituan.qcs.android.navi.base;

import android.support.annotation.Nullable;

import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.RecommendRouteInfo2;
import com.meituan.qcs.android.navi.base.entry.TrafficStatus;
import com.meituan.qcs.android.navi.base.enums.RouteChangedReason;

import java.util.List;

/**
 * Callbacks for route switches, navigation events, spoken guidance texts and route list updates.
 * Every list and route argument may be null, so implementations must check before use.
 */
public interface NaviEventListener {

    /**
     * 切换主路线时回调
     *
     * @param naviRouteInfo 主路线
     * @param trafficStatus 主路线对应的路况信息
     * @param changedType   主路线切换原因
     */
    void onRouteChanged(@Nullable NaviRouteInfo naviRouteInfo,
                        @Nullable List<TrafficStatus> trafficStatus,
                        RouteChangedReason changedType);

    /**
     * <p>导航事件回调</p>
     *
     * @param eventInfo 事件信息
     */
    void onNaviEvent(@Nullable RecommendRouteInfo2 eventInfo);

    /**
     * 导航过程中的播报文案
     * @param detail      播报文案列表
     */
    void onBroadcastTexts(@Nullable List<String> detail);

    /**
     * 路线更新
     *
     * @param routes 路线列表
     */
    void onRoutesUpdated(@Nullable List<NaviRouteInfo> routes);
}
