/*
 * Stops the current animation on the navi view's map settings when Flutter invokes this handler.
 * If the settings object is absent, a monitoring event is logged instead. It does not override
 * getResult, so the reply comes from the base controller.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class CloseOnceCrossImageViewController extends BaseNaviController {

    public CloseOnceCrossImageViewController(NaviView naviView) {
        super(naviView);
    }

    @Override
    public void handle(MethodCall methodCall) {
        super.handle(methodCall);

        FlutterLogger.debug("[CloseOnceCrossImageViewController] call");

        // The call's own arguments are not read here; all the work goes through the settings
        // object that target hands back.
        NaviMapSettings tNaviViewSetting = target.getNaviViewSetting();
        if (tNaviViewSetting != null) {
            FlutterLogger.debug("[CloseOnceCrossImageViewController] tNaviViewSetting");
            tNaviViewSetting.stopAnimation();
        } else {
            // A missing settings object is reported rather than thrown, so the call still returns
            // normally.
            Statistic.param("INaviViewSetting", "[CloseOnceCrossImageViewController] tNaviViewSetting is null")
                    .monitor(this.getClass(), "call", "INaviViewSetting");
        }
    }

    @Override
    public void release() {
        super.release();
    }


}
