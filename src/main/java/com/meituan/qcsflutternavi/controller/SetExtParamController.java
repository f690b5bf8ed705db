/*
 * Passes one string key/value pair from Flutter to the navigator through putOption. Both arguments
 * go through ArgumentConverter.asString before use. If the navigator is missing, the pair is
 * discarded and only a monitor event is raised, with no exception. Each call carries a single
 * pair, so several options need several calls.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

/**
 * @Description: 设置扩展参数 key/value
 */
public class SetExtParamController extends BaseNaviController {
    public SetExtParamController(NaviView mapView) {
        super(mapView);
    }

    @Override
    public void handle(MethodCall call) {
        super.handle(call);
        // Both values are converted before the navigator check, so the debug line always shows
        // what was received.
        String key = ArgumentConverter.asString(call.argument("key"));
        String value = ArgumentConverter.asString(call.argument("value"));
        FlutterLogger.debug("[SetExtParamController] key: " + key + ", value: " + value);
        NaviController tNavigator = target.getNavigator();
        if (tNavigator != null) {
            FlutterLogger.debug("[SetExtParamController] tNavigator");
            // Writes exactly one option per call, keyed by the converted key string.
            tNavigator.putOption(key, value);
        } else {
            Statistic.param("INavigator", "[SetTtsPlayingController] tNavigator is null")
                    .monitor(getClass(), "call", "INavigator");
        }

    }

    @Override
    public void release() {
        super.release();
    }
}
