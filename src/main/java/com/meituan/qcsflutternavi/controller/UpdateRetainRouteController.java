/*
 * Answers a Flutter query by reading a boolean from the view's navigator in handle and returning
 * it from getResult. The value is kept in a public field, so getResult reports what the latest
 * successful handle call found. It stays false until a call finds a navigator, and a later call
 * without one keeps the previous value.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class UpdateRetainRouteController extends BaseNaviController {
    public boolean supportRetainRoute;
    public UpdateRetainRouteController(NaviView naviView) {
        super(naviView);
    }

    @Override
    public void handle(MethodCall call) {
        super.handle(call);
        FlutterLogger.debug("[IsSupportUpdateRetainRouteCallbackController] call ");
        NaviController tNavigator = target.getNavigator();
        if (tNavigator != null) {
            FlutterLogger.debug("[IsSupportUpdateRetainRouteCallbackController] tNavigator");
            supportRetainRoute = tNavigator.isMuted();
        } else {
            Statistic.param("INavigator", "[IsSupportUpdateRetainRouteCallbackController] INavigator is null").monitor(getClass(), "call", "INavigator");
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public Object getResult(){
        // The primitive field is autoboxed to Boolean to fit the Object return type.
        return supportRetainRoute;
    }
}
