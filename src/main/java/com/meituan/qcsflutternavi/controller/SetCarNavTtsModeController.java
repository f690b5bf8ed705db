/*
 * Forwards a voice broadcast mode chosen on the Flutter side to the navigator. handle converts the
 * "navTtsMode" argument with NaviConvertUtils.toNavTtsMode and passes it to setTtsMode. If the
 * navigator is not available, the mode is dropped and a monitor event is recorded instead of
 * throwing. No result is returned to Flutter from here.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.enums.NavTtsMode;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

/**
 * @Description: 设置 语音播报模式
 */
public class SetCarNavTtsModeController extends BaseNaviController {
    public SetCarNavTtsModeController(NaviView mapView) {
        super(mapView);
    }

    @Override
    public void handle(MethodCall call) {
        super.handle(call);
        // Conversion runs before the navigator check, so the converted mode is logged even when it
        // cannot be applied.
        NavTtsMode mode = NaviConvertUtils.toNavTtsMode(call.argument("navTtsMode"));
        FlutterLogger.debug("[SetCarNavTtsModeController] navTtsMode -> " + mode);
        NaviController tNavigator = target.getNavigator();
        if (tNavigator != null) {
            FlutterLogger.debug("[SetCarNavTtsModeController] tNavigator");
            // Applied immediately on this call; nothing is stored here for replay if the navigator
            // appears later.
            tNavigator.setTtsMode(mode);
        } else {
            Statistic.param("INavigator", "[SetCarNavTtsModeController] tNavigator is null")
                    .monitor(getClass(), "call", "INavigator");
        }
    }

    @Override
    public void release() {
        super.release();
    }
}
