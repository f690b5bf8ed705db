/*
 * Reads the enlarged intersection aspect ratio from the navi view and keeps it as this call's
 * reply. Exceptions are caught and reported, so the Flutter call never fails here.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class GetCrossImageViewRatioController extends BaseNaviController {

    /**
     * If the read throws, this keeps its prior value, which is 0 before the first successful read.
     */
    public float enlargedAspectRatio;

    public GetCrossImageViewRatioController(NaviView naviView) {
        super(naviView);
    }


    @Override
    public void handle(MethodCall methodCall) {
        super.handle(methodCall);
        FlutterLogger.debug("[GetCrossImageViewRatioController] call ");
        try {
            // Catching every Exception means a failed read is reported, and Dart receives the
            // stale or default ratio instead of an error.
            enlargedAspectRatio = target.getEnlargedIntersectionAspectRatio();
        } catch (Exception e) {
            Statistic.param("Exception", ErrorStatistic.getMessage(e)).monitor(this.getClass(), "GetCrossImageViewRatio", "GetCrossImageViewRatio");
            e.printStackTrace();
        }
    }


    @Override
    public void release() {
        super.release();
    }

    @Override
    public Object getResult() {
        // Returned boxed as a Float.
        return enlargedAspectRatio;
    }


}
