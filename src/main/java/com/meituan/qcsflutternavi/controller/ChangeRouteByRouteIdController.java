/*
 * Handles a Flutter method call that carries a routeId. handle converts the routeId argument to a
 * string, asks the view's navigator for getOptionCode on it, and stores the returned code in
 * result for getResult to report. Log and monitoring messages here use the tag
 * [ChangeWayPointsController], so log searches for this call must use that tag. A missing
 * navigator is reported to Statistic and leaves result unchanged.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class ChangeRouteByRouteIdController extends BaseNaviController {
    public static com.meituan.robust.ChangeQuickRedirect patchRedirect;

    public ChangeRouteByRouteIdController(NaviView naviView) {
        super(naviView);
        // When PatchProxy.isSupport reports a redirect, PatchProxy.accessDispatch does the work
        // and the early return skips the rest; handle, release and getResult use the same guard
        // under their own keys.
        if (PatchProxy
                .isSupport(new Object[]{naviView}, this, patchRedirect, false,
                        "6d15eabc149823499d9e4c512b1ad40c", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{naviView}, this, patchRedirect, false,
                            "6d15eabc149823499d9e4c512b1ad40c");
            return;
        }
    }

    public int result;

    @Override
    public void handle(MethodCall methodCall) {
        if (PatchProxy.isSupport(new Object[]{methodCall}, this, patchRedirect, false,
                "776d3f4c69cf04d9dbd2e5e444222b76", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{methodCall}, this, patchRedirect, false,
                            "776d3f4c69cf04d9dbd2e5e444222b76");
            return;
        }
        super.handle(methodCall);
        // The routeId is not checked for null or empty here, unlike in
        // ChangeToBackupRouteController; whatever ArgumentConverter.asString returns is passed on.
        String routeId = ArgumentConverter.asString(methodCall.argument("routeId"));

        NaviController tNavigator = target.getNavigator();

        if (tNavigator != null) {
            FlutterLogger.debug("[ChangeWayPointsController] tNavigator");
            // The int returned by getOptionCode becomes the value that getResult returns.
            result = tNavigator.getOptionCode(routeId);
        } else {
            Statistic.param("INavigator", "[ChangeWayPointsController] INavigator is null")
                    .monitor(getClass(), "call", "INavigator");
        }
    }

    @Override
    public void release() {
        if (PatchProxy
                .isSupport(new Object[0], this, patchRedirect, false,
                        "f0f64295b65ec30c0eeeb7ef93e68611", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false,
                            "f0f64295b65ec30c0eeeb7ef93e68611");
            return;
        }
        super.release();
    }

    @Override
    public Object getResult() {
        if (PatchProxy
                .isSupport(new Object[0], this, patchRedirect, false,
                        "81a225288a7159f7baca0b97bda8bff0", 4611686018427387904L)) {
            return PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false,
                            "81a225288a7159f7baca0b97bda8bff0");
        }
        return result;
    }
}
