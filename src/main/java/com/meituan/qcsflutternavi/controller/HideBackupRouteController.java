/*
 * Passes a string argument named routeId from a Flutter method call to the navigation view's map
 * settings as the map style name. Missing settings and an empty or absent routeId are reported as
 * separate monitoring events, so one call can send both. The setting is changed only when both
 * checks pass. No result is kept, and release just defers to the base class.
 */
package com.meituan.qcsflutternavi.controller;

import android.text.TextUtils;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class HideBackupRouteController extends BaseNaviController {


    public HideBackupRouteController(NaviView naviView) {
        super(naviView);
    }

    @Override
    public void handle(MethodCall call) {
        super.handle(call);
        // ArgumentConverter turns the raw argument into a String; the TextUtils.isEmpty checks
        // below treat null and "" the same way.
        String routeId = ArgumentConverter.asString(call.argument("routeId"));
        FlutterLogger.debug("[HideBackupRouteController] call routeId: " + routeId);

        NaviMapSettings tNaviViewSetting = target.getNaviViewSetting();
        if (tNaviViewSetting == null) {
            Statistic.param("INaviViewSetting", "[HideBackupRouteController] tNaviViewSetting is null")
                    .monitor(this.getClass(), "call", "INaviViewSetting");
        }
        if (TextUtils.isEmpty(routeId)) {
            Statistic.param("routeId", "[HideBackupRouteController] backup routeId is isEmpty")
                    .monitor(this.getClass(), "call", "routeId");
        }
        // Neither failed check above returns early, so this combined guard is the only thing that
        // keeps the setter from running on null settings or an empty id.
        if (null != tNaviViewSetting && !TextUtils.isEmpty(routeId)) {
            FlutterLogger.debug("[HideBackupRouteController] tNaviViewSetting");
            tNaviViewSetting.setMapStyleName(routeId);
        }

    }

    @Override
    public void release() {
        super.release();
    }

    
}
