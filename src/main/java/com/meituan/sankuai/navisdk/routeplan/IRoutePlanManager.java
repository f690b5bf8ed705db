/*
 * Declares the route-planning contract: sending and cancelling route requests, keeping the
 * navigating path list in step with the INaviTbt engine, and holding the current route options and
 * route mode.
 */
package com.meituan.sankuai.navisdk.routeplan;

import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;

import java.util.List;

/**
 * Behavior of RoutePlanManager
 */
public interface IRoutePlanManager {
    void init();

    void request(NaviRouteOptions naviRouteOption);

    void cancelRequest(int requestId);

    void updateNavigatingPathFromTbt();

    void updateNavigatingPath(List<NaviPath> paths);

    void clearNavigatingPath();

    NaviRouteOptions getNaviRouteOption();

    void setNaviRouteOptions(NaviRouteOptions routeOptions);

    void setNaviRouteMode(NaviRouteMode naviRouteMode);

    NaviRouteMode getNaviRouteMode();
}
