package com.meituan.qcs.android.navi.base;

import android.support.annotation.Nullable;

import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.RecommendRouteInfo2;
import com.meituan.qcs.android.navi.base.entry.TrafficStatus;
import com.meituan.qcs.android.navi.base.enums.RouteChangedReason;

import java.util.List;

/**
 * Told of the routes that a navigation follows besides the main one: their broadcast texts, the
 * updated set, a change of the followed route and recommended-route events.
 */
public interface FollowedRoutesEventListener {
    void onBroadcastTexts(@Nullable List<String> broadcastTexts);

    void onRoutesUpdated(@Nullable List<NaviRouteInfo> newRoutes);

    void onRouteChanged(@Nullable NaviRouteInfo route, @Nullable List<TrafficStatus> trafficStatuses, RouteChangedReason reason);

    void onNaviEvent(@Nullable RecommendRouteInfo2 info);
}
