/*
 * Answers a Flutter query by storing the navigator's isRerouting flag in pickAndSendSupported, and
 * getResult returns it boxed as a Boolean. The caller must invoke handle before getResult. A
 * missing navigator sends a monitoring event and leaves the field as it was.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class IsSupportPickAndSendController extends BaseNaviController {

    /**
     * Defaults to false and is never cleared, so the value persists across calls, including calls
     * where the navigator lookup fails.
     */
    public boolean pickAndSendSupported;

    public IsSupportPickAndSendController(NaviView target) {
        super(target);
    }

    @Override
    public void handle(MethodCall call) {
        super.handle(call);
        FlutterLogger.debug("[IsSupportPickAndSendController] call ");
        NaviController tNavigator = target.getNavigator();
        if (null != tNavigator) {
            FlutterLogger.debug("[IsSupportPickAndSendController] tNavigator");
            pickAndSendSupported = tNavigator.isRerouting();
        } else {
            Statistic.param("INavigator", "[IsSupportPickAndSendController] INavigator is null")
                    .monitor(this.getClass(), "call", "INavigator");
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public Object getResult() {
        return pickAndSendSupported;
    }

}
