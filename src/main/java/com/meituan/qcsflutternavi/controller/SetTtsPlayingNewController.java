/*
 * Sets the same TTS-playing flag as SetTtsPlayingController, but the controller is built from a
 * NaviViewProvider instead of a NaviView. handle converts "isPlaying", reports it through
 * FlutterNaviLogger, and then writes it into the current scene settings as light mode. This write
 * happens only when the navigator and the scene settings are both present. A missing navigator or
 * missing settings each produce a separate monitor event, and no exception is thrown in either
 * case.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.NaviSceneSettings;
import com.meituan.qcsflutternavi.FlutterNaviLogger;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.qcsflutternavi.controller.interfaces.NaviViewProvider;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

/**
 * @Description: 设置 TTS 是否正在播报
 */
public class SetTtsPlayingNewController extends InterfaceController<MethodCall> {
    /**
     * Only the provider is kept; the navigator is looked up from target on each call rather than
     * cached.
     */
    public SetTtsPlayingNewController(NaviViewProvider naviViewProvider) {
        super(naviViewProvider);
    }

    @Override
    public void handle(MethodCall call) {
        super.handle(call);
        boolean isPlaying = (NaviConvertUtils.toBoolean(call.argument("isPlaying")));
        FlutterLogger.debug("[SetTtsPlayingNewController] tIsPlaying -> " + isPlaying);
        // Logged unconditionally, before any lookup, so the log keeps the state even if nothing
        // can be applied.
        FlutterNaviLogger.reportTtsPlaying(isPlaying);
        // The navigator is read directly from target here, whereas SearchRouteNewController first
        // fetches the NaviView and checks it for null.
        NaviController tNavigator = target.getNavigator();
        if (tNavigator != null) {
            FlutterLogger.debug("[SetTtsPlayingNewController] tNavigator");
            NaviSceneSettings tNavigationSetting = tNavigator.getCurrentSceneIndex();
            if (tNavigationSetting != null) {
                FlutterLogger.debug("[SetTtsPlayingNewController] tNavigationSetting");
                // true enables light mode and false disables it; the value is not stored anywhere
                // else in this controller.
                tNavigationSetting.setLightMode(isPlaying);
            } else {
                Statistic.param("INaviViewSetting", "[SetTtsPlayingNewController] tNaviViewSetting is null").monitor(getClass(), "call", "INaviViewSetting");
            }
        } else {
            Statistic.param("INavigator", "[SetTtsPlayingNewController] tNavigator is null")
                    .monitor(getClass(), "call", "INavigator");
        }
    }

    @Override
    public void release() {
        super.release();
    }
}
