/*
 * Defines how one route is picked from a list and delivered through a callback, and offers two
 * shared ready-made choosers.
 */
package com.meituan.qcs.android.navi.base.strategy.chooser;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;

import java.util.List;

public interface RouteChooser {
    /**
     * Each constant is a single instance reused by every caller; neither implementation shown
     * keeps any state.
     */
    public static final RouteChooser FIRST_ROUTE = new FirstRouteChooser();
    public static final RouteChooser SHORTEST_ROUTE = new ShortestRouteChooser();

    public interface RouteCallback {
        void onRouteChosen(NaviRouteInfo naviRouteInfo);
    }

    void choose(List<NaviRouteInfo> list, @NonNull RouteCallback routeCallback);
}
