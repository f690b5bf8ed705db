package com.meituan.qcs.android.navi.base.callback;

import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;

import java.util.List;

/**
 * Callback of a route search that only calculates routes: the navigators hand their routes to
 * onSuccess; the search then ends with onSearchRouteComplete, after a success or an error.
 */
public abstract class RouteCalcCallbackV2 implements NaviCallback {

    public abstract void onBeginToSearchRoute();

    public abstract void onSearchRouteSuccess(List<NaviRouteInfo> routes);

    public abstract void onSearchRouteComplete();

    public abstract void onSearchRouteError(NaviError error);

    @Override
    public void onCalculateStart() {
        onBeginToSearchRoute();
    }

    public void onSuccess(List<NaviRouteInfo> routes) {
        onSearchRouteSuccess(routes);
        onSearchRouteComplete();
    }

    @Override
    public void onStartNavigation() {
        // A route search starts no guidance.
    }

    @Override
    public void onError(NaviError error) {
        onSearchRouteError(error);
        onSearchRouteComplete();
    }
}
