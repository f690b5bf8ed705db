/*
 * Handles a Flutter method call that sets a new end point for the running navigation. handle
 * parses the endPoi argument, stores it in endPoi and passes it to the view's navigator through
 * addWaypoint. The navigator's return code is kept in result and read back through getResult after
 * handle. A missing navigator is reported to Statistic monitoring and leaves result unchanged.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class ChangeDestinationController extends BaseNaviController {
    public static ChangeQuickRedirect patchRedirect;

    public ChangeDestinationController(NaviView naviView) {
        super(naviView);
        // A redirect reported by PatchProxy.isSupport runs the constructor's work through
        // PatchProxy.accessDispatch and returns early; each method below starts with the same
        // guard.
        if (PatchProxy.isSupport(new Object[]{naviView}, this, patchRedirect, false,
                "8c8575e3f74fba10ab302c2e3a66f3ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviView}, this, patchRedirect, false,
                    "8c8575e3f74fba10ab302c2e3a66f3ff");
            return;
        }
    }

    /**
     * Holds the last parsed end point; it is assigned even when no navigator is available, so it
     * reflects the latest call rather than the last one the navigator accepted.
     */
    public PoiLatLng endPoi;
    /**
     * Return code of addWaypoint; it keeps its previous value, or 0 before any successful call,
     * when the navigator is null.
     */
    public int result;

    @Override
    public void handle(MethodCall methodCall) {
        if (PatchProxy.isSupport(new Object[]{methodCall}, this, patchRedirect, false,
                "b61c15c75358cfa1479988abf755d033", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{methodCall}, this, patchRedirect, false,
                            "b61c15c75358cfa1479988abf755d033");
            return;
        }
        super.handle(methodCall);
        this.endPoi = NaviConvertUtils.parsePoiLatLng(methodCall.argument("endPoi"));

        NaviController tNavigator = target.getNavigator();

        if (tNavigator != null) {
            FlutterLogger.debug("[ChangeDestinationController] tNavigator");
            result = tNavigator.addWaypoint(this.endPoi);
        } else {
            Statistic.param("INavigator", "[ChangeDestinationController]  INavigator is null")
                    .monitor(getClass(), "call", "INavigator");
        }
    }

    @Override
    public void release() {
        if (PatchProxy
                .isSupport(new Object[0], this, patchRedirect, false,
                        "9a9c6ceec041b3eed42a19f63836d75e", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false,
                            "9a9c6ceec041b3eed42a19f63836d75e");
            return;
        }
        super.release();
    }

    @Override
    public Object getResult() {
        if (PatchProxy
                .isSupport(new Object[0], this, patchRedirect, false,
                        "4aae14b511bba340b43fa7fb9786f4eb", 4611686018427387904L)) {
            return PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false,
                            "4aae14b511bba340b43fa7fb9786f4eb");
        }
        return result;
    }
}
