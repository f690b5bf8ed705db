/*
 * Pauses navigation through the navi view's navigator each time a call arrives; no speech call is
 * made here. If the navigator is missing, a statistic is recorded and nothing else happens.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class RequestTtsController extends BaseNaviController {

    public RequestTtsController(NaviView naviViewHolder) {
        super(naviViewHolder);
    }

    @Override
    public void handle(MethodCall methodCall) {
        super.handle(methodCall);
        NaviController tNavigator = this.target.getNavigator();
        if (tNavigator != null) {
            FlutterLogger.debug("[RequestTtsController] tNavigator");
            // Nothing in this class resumes navigation; the pause stays in effect until some other
            // code resumes it.
            tNavigator.pauseNavigation();
        } else {
            Statistic.param("INavigator", "[RequestTtsController] tNavigator is null").monitor(
                    this.getClass(), "call", "INavigator");
        }
    }

    @Override
    public void release() {
        super.release();
    }
}
