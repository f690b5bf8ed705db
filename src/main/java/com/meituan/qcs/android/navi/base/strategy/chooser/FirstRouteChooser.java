/*
 * Takes the route at index 0 of the given list and hands it to the callback at once, on the
 * calling thread.
 */
package com.meituan.qcs.android.navi.base.strategy.chooser;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FirstRouteChooser implements RouteChooser {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void choose(List<NaviRouteInfo> routes, @NonNull RouteCallback cb) {
        Object[] objArr = {routes, cb};
        ChangeQuickRedirect changeQuickRedirect = FirstRouteChooser.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d592a89ef5fc8beaaa3b408bba24c435", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d592a89ef5fc8beaaa3b408bba24c435");
            return;
        }
        // No ordering or check is applied. An empty list makes get(0) throw
        // IndexOutOfBoundsException before the callback runs, and a null first element is passed
        // on as null.
        cb.onRouteChosen(routes.get(0));
    }
}
