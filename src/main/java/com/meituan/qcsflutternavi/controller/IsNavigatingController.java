/*
 * Answers a Flutter query by reading isSceneLocked from the view's navigator into navigating,
 * which getResult returns boxed. The call order is handle, then getResult. A null navigator sends
 * a monitoring event and leaves the stored value untouched.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class IsNavigatingController extends BaseNaviController {

    /**
     * Defaults to false and keeps its last value across calls, since nothing resets it when the
     * navigator is null.
     */
    public boolean navigating;

    public IsNavigatingController(NaviView target) {
        super(target);
    }

    @Override
    public void handle(MethodCall call) {
        super.handle(call);
        FlutterLogger.debug("[IsNavigatingController] call ");
        NaviController tNavigator = target.getNavigator();
        if (null != tNavigator) {
            FlutterLogger.debug("[IsNavigatingController] tNavigator");
            navigating = tNavigator.isSceneLocked();
        } else {
            Statistic.param("INavigator", "[IsNavigatingController] INavigator is null")
                    .monitor(this.getClass(), "call", "INavigator");
        }


    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public Object getResult() {
        return navigating;
    }

}
