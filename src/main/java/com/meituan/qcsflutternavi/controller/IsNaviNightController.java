/*
 * Answers a Flutter query by copying isMapLoaded from the navigation view's map settings into
 * naviNight, and getResult hands that back boxed as a Boolean. handle must run first. If the
 * settings are missing, the call only sends a monitoring event and leaves the field unchanged.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class IsNaviNightController extends BaseNaviController {

    /**
     * False until a lookup succeeds; it is never reset, so a failed call returns whatever an
     * earlier call stored.
     */
    public boolean naviNight;

    public IsNaviNightController(NaviView target) {
        super(target);
    }

    @Override
    public void handle(MethodCall call) {
        super.handle(call);
        FlutterLogger.debug("[IsNaviNightController] call ");

        NaviMapSettings tNaviViewSetting = target.getNaviViewSetting();
        if (null != tNaviViewSetting) {
            FlutterLogger.debug("[IsNaviNightController] tNaviViewSetting");
            this.naviNight = tNaviViewSetting.isMapLoaded();
        } else {
            Statistic.param("INaviViewSetting", "[IsNaviNightController] tNaviViewSetting is null")
                    .monitor(this.getClass(), "call", "INaviViewSetting");
        }


    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public Object getResult() {

        return naviNight;
    }

}
