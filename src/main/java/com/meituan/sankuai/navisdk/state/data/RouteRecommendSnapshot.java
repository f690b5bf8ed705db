/*
 * Mutable holder for a single routeRecommend flag, with a getter and setter and no logic of its
 * own.
 */
package com.meituan.sankuai.navisdk.state.data;

import com.meituan.robust.ChangeQuickRedirect;

public class RouteRecommendSnapshot {
    public static ChangeQuickRedirect changeQuickRedirect;
    //routeRecommend
    protected boolean routeRecommend;

    public boolean isRouteRecommend() {
        return routeRecommend;
    }

    public void setRouteRecommend(boolean routeRecommend) {
        this.routeRecommend = routeRecommend;
    }
}
