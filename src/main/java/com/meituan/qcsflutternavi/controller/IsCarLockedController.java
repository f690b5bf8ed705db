/*
 * Answers a Flutter query by copying isNaviReady from the navigation view's map settings into
 * carLocked, which getResult returns boxed as a Boolean. handle has to run before getResult. When
 * the settings are null, a monitoring event is sent and the field is left as it was.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class IsCarLockedController extends BaseNaviController {

    /**
     * Starts false and is not reset on each call, so after a failed lookup getResult returns the
     * previous call's value.
     */
    public boolean carLocked;

    public IsCarLockedController(NaviView target) {
        super(target);
    }

    @Override
    public void handle(MethodCall call) {
        super.handle(call);
        FlutterLogger.debug("[IsCarLockedController] call ");

        NaviMapSettings tNaviViewSetting = target.getNaviViewSetting();
        if (null != tNaviViewSetting) {
            FlutterLogger.debug("[IsCarLockedController] tNaviViewSetting");
            carLocked = tNaviViewSetting.isNaviReady();
        } else {
            Statistic.param("INaviViewSetting", "[IsCarLockedController] tNaviViewSetting is null")
                    .monitor(this.getClass(), "call", "INaviViewSetting");
        }


    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public Object getResult() {
        return carLocked;
    }

}
