/*
 * Scans the route list once and hands the route with the smallest getDistance() to the callback,
 * on the calling thread.
 */
package com.meituan.qcs.android.navi.base.strategy.chooser;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ShortestRouteChooser implements RouteChooser {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void choose(List<NaviRouteInfo> routes, @NonNull RouteCallback cb) {
        Object[] objArr = {routes, cb};
        ChangeQuickRedirect changeQuickRedirect = ShortestRouteChooser.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7536d3be209f7dd9f64f7e0b4f8f7b4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7536d3be209f7dd9f64f7e0b4f8f7b4f");
            return;
        }
        // A null element met while nothing is chosen yet leaves shortest null, so the next route
        // takes its place. A null element met later would throw on getDistance().
        NaviRouteInfo shortest = null;
        // the search starts at the first route in the list
        for (int i = 0; i < routes.size(); i++) {
            if (shortest == null) {
                shortest = routes.get(i);
            } else if (routes.get(i).getDistance() < shortest.getDistance()) {
                shortest = routes.get(i);
            }
        }
        // If no route was examined, for example with an empty list, the callback receives
        // null.
        cb.onRouteChosen(shortest);
    }
}
