/*
 * Looks up a vendor identifier for the navigation view's context when a Flutter method call
 * arrives, and keeps it for getResult to return. handle must run before getResult. Until then, or
 * when the view is null, the result is null or the value from an earlier call. A null view is
 * reported as a monitoring event instead of being looked up.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;
import com.meituan.qcs.android.navi.base.util.AndroidIdProvider;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class GetTrackIdController extends BaseNaviController {

    /**
     * Holds the last id that was looked up; it is not cleared between calls, so a later call with
     * a null view leaves the old id in place.
     */
    public String trackId;

    public GetTrackIdController(NaviView target) {
        super(target);
    }

    @Override
    public void handle(MethodCall call) {
        super.handle(call);
        FlutterLogger.debug("[GetTrackIdController] call ");

        if (target != null) {
            int mType = 1;
            NaviSDKType type = target.getType();
            // Both branches assign 2, so getVendorId is asked for type 2 whatever SDK type the
            // view reports, and the initial value of 1 is never passed on.
            switch (type) {
                case TENCENT:
                    mType = 2;
                    break;
                default:
                    mType = 2;
                    break;
            }
            trackId = AndroidIdProvider.getVendorId(target.getContext(), mType);
            FlutterLogger.debug("[GetTrackIdController] mResult: " + trackId);
        } else {
            Statistic.param("naviView", "[GetTrackIdController] naviView is null")
                    .monitor(this.getClass(), "call", "t");
        }


    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public Object getResult() {
        return trackId;
    }

}
