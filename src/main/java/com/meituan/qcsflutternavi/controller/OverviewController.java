/*
 * Handles the route overview call by clearing overlays through the navi view's map settings. If
 * the settings object is missing, a statistic is recorded and the call does nothing else.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

/**
 * 路线全览
 */
public class OverviewController extends BaseNaviController {

    public OverviewController(NaviView naviViewHolder) {
        super(naviViewHolder);
    }

    @Override
    public void handle(MethodCall methodCall) {
        super.handle(methodCall);
        FlutterLogger.debug("[OverviewController] call");
        NaviMapSettings tNaviViewSetting = this.target.getNaviViewSetting();
        if (tNaviViewSetting != null) {
            FlutterLogger.debug("[OverviewController] tNaviViewSetting");
            // Clearing overlays is the only action taken; this handler does not move or resize the
            // map.
            tNaviViewSetting.clearOverlays();
        } else {
            Statistic.param("INaviViewSetting", "[OverviewController] tNaviViewSetting is null").monitor(
                    this.getClass(), "call", "INaviViewSetting");
        }
    }

    @Override
    public void release() {
        // Adds nothing of its own; release only defers to the base controller.
        super.release();
    }
}
