/*
 * Handles a Flutter method call that switches navigation to a route named by routeId. handle reads
 * the id and logs it. Only when a navigator exists and the id is non-empty does it pass the id to
 * the navigator's addWaypointByName, storing the returned code in result. Each failed precondition
 * is reported to Statistic separately, so a call with no navigator and an empty id produces two
 * monitoring events. getResult returns result, which is meaningful only after handle has run.
 */
package com.meituan.qcsflutternavi.controller;

import android.text.TextUtils;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class ChangeToBackupRouteController extends BaseNaviController {
    public static ChangeQuickRedirect patchRedirect;

    public ChangeToBackupRouteController(NaviView naviView) {
        super(naviView);
        // A redirect reported by PatchProxy.isSupport sends the constructor's work through
        // PatchProxy.accessDispatch and returns early; the other methods repeat this guard.
        if (PatchProxy
                .isSupport(new Object[]{naviView}, this, patchRedirect, false,
                        "f288b5044642a9589b994d217d1919fb", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{naviView}, this, patchRedirect, false,
                            "f288b5044642a9589b994d217d1919fb");
            return;
        }
    }

    /**
     * Defaults to 0 and is not reset when handle skips the navigator call, so a rejected call
     * returns the code of the previous accepted one.
     */
    public int result;

    @Override
    public void handle(MethodCall methodCall) {
        if (PatchProxy.isSupport(new Object[]{methodCall}, this, patchRedirect, false,
                "cbbe665225954c664014dc042aee26a0", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{methodCall}, this, patchRedirect, false,
                            "cbbe665225954c664014dc042aee26a0");
            return;
        }
        super.handle(methodCall);
        String routeId = ArgumentConverter.asString(methodCall.argument("routeId"));
        FlutterLogger.debug("[ChangeToBackupRouteController] call routeId: " + routeId);

        NaviController tNavigator = target.getNavigator();

        if (tNavigator == null) {
            Statistic.param("INavigator", "[ChangeToBackupRouteController] INavigator is null")
                    .monitor(getClass(), "call", "INavigator");
        }

        // TextUtils.isEmpty treats both null and a zero-length string as empty, so a missing
        // routeId argument is rejected here as well.
        if (TextUtils.isEmpty(routeId)) {
            Statistic.param("routeId", "[ChangeToBackupRouteController] backup routeId is isEmpty")
                    .monitor(getClass(), "call", "routeId");
        }
        // The two checks above only report; this combined condition is what gates the call, so a
        // navigator with an empty id does nothing.
        if (tNavigator != null && !TextUtils.isEmpty(routeId)) {
            FlutterLogger.debug("[ChangeToBackupRouteController] tNavigator");
            result = tNavigator.addWaypointByName(routeId);
        }
    }

    @Override
    public void release() {
        if (PatchProxy
                .isSupport(new Object[0], this, patchRedirect, false,
                        "0933e63eff1e63152ac7a04b16900dcf", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false,
                            "0933e63eff1e63152ac7a04b16900dcf");
            return;
        }
        super.release();
    }

    @Override
    public Object getResult() {
        if (PatchProxy
                .isSupport(new Object[0], this, patchRedirect, false,
                        "bfbdccd8f43f6793a3216de0c8d9ddb1", 4611686018427387904L)) {
            return PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false,
                            "bfbdccd8f43f6793a3216de0c8d9ddb1");
        }
        return result;
    }
}
