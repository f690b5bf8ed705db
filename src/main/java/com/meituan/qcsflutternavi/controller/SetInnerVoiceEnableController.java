/*
 * Reads the boolean "enableInnerVoice" argument and hands it to the navigator's setAutoReroute.
 * When no navigator exists, the value is dropped apart from a monitor event. A call made before
 * the navigator exists therefore has no lasting effect and must be repeated later.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

/**
 * @Description: 设置是否启用内置语音
 */
public class SetInnerVoiceEnableController extends BaseNaviController {
    public SetInnerVoiceEnableController(NaviView mapView) {
        super(mapView);
    }

    @Override
    public void handle(MethodCall call) {
        super.handle(call);
        // NaviConvertUtils.toBoolean decides how an absent or non-boolean argument maps to a
        // primitive value, so no null reaches the navigator.
        boolean enableInnerVoice = NaviConvertUtils.toBoolean(call.argument("enableInnerVoice"));
        FlutterLogger.debug("[SetInnerVoiceEnableController] enableInnerVoice -> " + enableInnerVoice);
        NaviController tNavigator = target.getNavigator();
        if (tNavigator != null) {
            FlutterLogger.debug("[SetInnerVoiceEnableController] tNavigator");
           // The flag is passed through unchanged: true goes in as true, false as false.
           tNavigator.setAutoReroute(enableInnerVoice);
        } else {
            Statistic.param("INavigator", "[SetInnerVoiceEnableController] tNavigator is null")
                    .monitor(getClass(), "call", "INavigator");
        }
    }

    @Override
    public void release() {
        super.release();
    }
}
