/*
 * Converts the marker index range from the navi view's settings into JSON through
 * NaviConvertUtils.rangeToJson, and returns its string form to Flutter. A missing settings object
 * and a null conversion result are each reported as monitoring events.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

import org.json.JSONObject;

public class GetMakerIndexRangeController extends BaseNaviController {

    /**
     * Not reset per call, so either failure path leaves the previous call's JSON, or null, as the
     * result.
     */
    public String makerIndexRangeJson;

    public GetMakerIndexRangeController(NaviView naviView) {
        super(naviView);
    }


    @Override
    public void handle(MethodCall methodCall) {
        super.handle(methodCall);

        FlutterLogger.debug("[GetMakerIndexRangeController] call ");

        NaviMapSettings tNaviViewSetting = target.getNaviViewSetting();
        if (tNaviViewSetting != null) {
            FlutterLogger.debug("[GetMakerIndexRangeController] tNavigator");
            // rangeToJson may give back null, and that case is checked below.
            JSONObject tJson = NaviConvertUtils.rangeToJson(tNaviViewSetting.getMarkerIndexRange());
            if (tJson != null) {
                makerIndexRangeJson = tJson.toString();
            } else {
                // No JSON is stored here, so getResult keeps returning the earlier value.
                Statistic.param("tJson", "[GetMakerIndexRangeController] JSONObject is null")
                        .monitor(this.getClass(), "call", "mResult");
            }

        } else {
            Statistic.param("INaviViewSetting", "[GetMakerIndexRangeController] tNaviViewSetting is null")
                    .monitor(this.getClass(), "call", "INaviViewSetting");
        }

    }


    @Override
    public void release() {
        super.release();
    }

    @Override
    public Object getResult() {
        // The string is handed to Flutter as is. Its shape is whatever rangeToJson produces.
        return makerIndexRangeJson;
    }


}
