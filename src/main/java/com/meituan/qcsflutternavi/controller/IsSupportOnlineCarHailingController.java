/*
 * Answers a Flutter query by storing the navigator's isStarted flag in onlineCarHailingSupported,
 * which getResult then returns boxed as a Boolean. handle must run first. When the view has no
 * navigator, a monitoring event is sent and the stored value from any earlier call is kept.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class IsSupportOnlineCarHailingController extends BaseNaviController {

    /**
     * Initially false; a call that finds no navigator returns the previous call's answer rather
     * than false.
     */
    public boolean onlineCarHailingSupported;

    public IsSupportOnlineCarHailingController(NaviView target) {
        super(target);
    }

    @Override
    public void handle(MethodCall call) {
        super.handle(call);
        FlutterLogger.debug("[IsSupportOnlineCarHailingController] call ");
        NaviController tNavigator = target.getNavigator();
        if (null != tNavigator) {
            FlutterLogger.debug("[IsSupportOnlineCarHailingController] tNavigator");
            onlineCarHailingSupported = tNavigator.isStarted();
        } else {
            Statistic.param("INavigator", "[IsSupportOnlineCarHailingController] INavigator is null")
                    .monitor(this.getClass(), "call", "INavigator");
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public Object getResult() {
        return onlineCarHailingSupported;
    }

}
