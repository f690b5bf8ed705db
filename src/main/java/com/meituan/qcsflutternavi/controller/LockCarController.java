/*
 * Handles a Flutter method call by resetting the navigation view's map settings through
 * NaviMapSettings.reset. handle runs the base handling first and then reads the settings from
 * target. When the settings are absent, it only records a monitoring statistic and changes
 * nothing.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class LockCarController extends BaseNaviController {
    public LockCarController(NaviView naviView) {
        super(naviView);
    }

    @Override
    public void handle(MethodCall call) {
        super.handle(call);
        FlutterLogger.debug("[LockCarController] call");
        NaviMapSettings tNaviViewSetting = target.getNaviViewSetting();
        if (tNaviViewSetting != null) {
            FlutterLogger.debug("[LockCarController] tNaviViewSetting");
            tNaviViewSetting.reset();
        } else {
            // A missing settings object is not raised to the caller: the call finishes normally,
            // and this event is the only trace.
            Statistic.param("INaviViewSetting", "[LockCarController] tNaviViewSetting is null").monitor(getClass(), "call", "INaviViewSetting");
        }
    }

    @Override
    public void release() {
        super.release();
    }
}
