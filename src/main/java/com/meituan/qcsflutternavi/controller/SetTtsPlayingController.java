/*
 * Tells native navigation whether speech is currently playing on the Flutter side. handle reads
 * "isPlaying" and reports it through FlutterNaviLogger on every call. Then, only if both the
 * navigator and its current scene settings exist, it stores the flag as the scene's light mode.
 * Each missing link raises its own monitor event, and the flag is otherwise dropped without an
 * error.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.NaviSceneSettings;
import com.meituan.qcsflutternavi.FlutterNaviLogger;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

/**
 * @Description: 设置 TTS 是否正在播报
 */
public class SetTtsPlayingController extends BaseNaviController {
    public SetTtsPlayingController(NaviView mapView) {
        super(mapView);
    }

    @Override
    public void handle(MethodCall call) {
        super.handle(call);
        // Converted to a primitive so the logging and setLightMode below never see null.
        boolean isPlaying = (NaviConvertUtils.toBoolean(call.argument("isPlaying")));
        FlutterLogger.debug("[SetTtsPlayingController] tIsPlaying -> " + isPlaying);
        // Reported before the navigator checks, so the log records the playing state even when it
        // cannot be applied.
        FlutterNaviLogger.reportTtsPlaying(isPlaying);
        NaviController tNavigator = target.getNavigator();
        if (tNavigator != null) {
            FlutterLogger.debug("[SetTtsPlayingController] tNavigator");
            // Scene settings are fetched fresh on each call, so the flag goes to whichever scene
            // is current at that moment.
            NaviSceneSettings tNavigationSetting = tNavigator.getCurrentSceneIndex();
            if (tNavigationSetting != null) {
                FlutterLogger.debug("[SetTtsPlayingController] tNavigationSetting");
                // Written straight through: playing true turns light mode on, false turns it off.
                tNavigationSetting.setLightMode(isPlaying);
            } else {
                Statistic.param("INaviViewSetting", "[SetTtsPlayingController] tNaviViewSetting is null").monitor(getClass(), "call", "INaviViewSetting");
            }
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
