/*
 * Handles a Flutter method call on the view's navigator. handle logs the call and, when a
 * navigator exists, calls isCalculating on it. A missing navigator is reported to Statistic
 * monitoring instead. The class defines no getResult override, and release only defers to the base
 * class after its PatchProxy guard.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class SwitchElevatedRoadController extends BaseNaviController {
    public static ChangeQuickRedirect patchRedirect;

    public SwitchElevatedRoadController(NaviView naviView) {
        super(naviView);
        // When PatchProxy.isSupport reports a redirect through patchRedirect, the constructor's
        // work goes through PatchProxy.accessDispatch and the early return ends it; handle and
        // release open with the same guard under their own keys.
        if (PatchProxy.isSupport(new Object[]{naviView}, this, patchRedirect, false,
                "d7204c9e25951775eb586456a8f78ce4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviView}, this, patchRedirect, false,
                    "d7204c9e25951775eb586456a8f78ce4");
            return;
        }
    }

    @Override
    public void handle(MethodCall methodCall) {
        if (PatchProxy.isSupport(new Object[]{methodCall}, this, patchRedirect, false,
                "d79924002e08d4fd72c3dc14354d96f3", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{methodCall}, this, patchRedirect, false,
                            "d79924002e08d4fd72c3dc14354d96f3");
            return;
        }
        super.handle(methodCall);
        FlutterLogger.debug("[SwitchElevatedRoadController] call");
        NaviController tNavigator = target.getNavigator();
        // The null check keeps a call made before the navigator exists from throwing; that case is
        // recorded as an INavigator monitor event instead.
        if (tNavigator != null) {
            FlutterLogger.debug("[SwitchElevatedRoadController] tNavigator");
            tNavigator.isCalculating();
        } else {
            Statistic.param("INavigator", "[SwitchElevatedRoadController] INavigator is null")
                    .monitor(getClass(), "call", "INavigator");
        }
    }

    @Override
    public void release() {
        if (PatchProxy
                .isSupport(new Object[0], this, patchRedirect, false,
                        "d14be6db40f2a494ff5bb2c462619666", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false,
                            "d14be6db40f2a494ff5bb2c462619666");
            return;
        }
        // Cleanup is left entirely to the base class; this controller holds no state of its own to
        // clear.
        super.release();
    }
}
