/*
 * Handles a Flutter method call on the view's navigator. handle logs the call and, when a
 * navigator exists, calls getScene on it. A missing navigator is reported to Statistic monitoring
 * instead. The class defines no getResult override, and release only defers to the base class
 * after its PatchProxy guard.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class SwitchParallelRoadController extends BaseNaviController {
    public static ChangeQuickRedirect patchRedirect;

    public SwitchParallelRoadController(NaviView naviView) {
        super(naviView);
        // When PatchProxy.isSupport reports a redirect through patchRedirect, the constructor's
        // work goes through PatchProxy.accessDispatch and the early return ends it; handle and
        // release open with the same guard under their own keys.
        if (PatchProxy.isSupport(new Object[]{naviView}, this, patchRedirect, false,
                "6d805bd2aab82c4a5bc6a929063dc9ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviView}, this, patchRedirect, false,
                    "6d805bd2aab82c4a5bc6a929063dc9ec");
            return;
        }
    }

    @Override
    public void handle(MethodCall methodCall) {
        if (PatchProxy.isSupport(new Object[]{methodCall}, this, patchRedirect, false,
                "62682fb647dfaa5b33ac5cc6b2d2f5d2", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{methodCall}, this, patchRedirect, false,
                            "62682fb647dfaa5b33ac5cc6b2d2f5d2");
            return;
        }
        super.handle(methodCall);
        FlutterLogger.debug("[SwitchParallelRoadController] call");
        NaviController tNavigator = target.getNavigator();
        // The null check keeps a call made before the navigator exists from throwing; that case is
        // recorded as an INavigator monitor event instead.
        if (tNavigator != null) {
            FlutterLogger.debug("[SwitchParallelRoadController] tNavigator");
            tNavigator.getScene();
        } else {
            Statistic.param("INavigator", "[SwitchParallelRoadController] INavigator is null")
                    .monitor(getClass(), "call", "INavigator");
        }
    }

    @Override
    public void release() {
        if (PatchProxy
                .isSupport(new Object[0], this, patchRedirect, false,
                        "a3899a66f784635327bdab4e1516f3ab", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false,
                            "a3899a66f784635327bdab4e1516f3ab");
            return;
        }
        // Cleanup is left entirely to the base class; this controller holds no state of its own to
        // clear.
        super.release();
    }
}
