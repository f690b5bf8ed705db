/*
 * Maps the map mode from the navi view's settings onto a NaviConstants.NaviMode ordinal. It
 * replies to Flutter with that ordinal as a JSON string of the form {"naviMode": n}. A missing
 * settings object is reported, and no new JSON is built in that case.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.qcs.android.navi.base.enums.NaviMapMode;
import com.meituan.qcsflutternavi.NaviConstants;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCurrentNaviModeController extends BaseNaviController {

    /**
     * Never cleared at the start of handle. When settings are missing, or the JSON put fails,
     * getResult returns the JSON from an earlier call, or null if there was none.
     */
    public String naviModeJson;

    public GetCurrentNaviModeController(NaviView naviView) {
        super(naviView);
    }


    @Override
    public void handle(MethodCall methodCall) {
        super.handle(methodCall);

        FlutterLogger.debug("[GetCurrentNaviModeController] call ");

        NaviMapSettings tNaviViewSetting = target.getNaviViewSetting();
        if (tNaviViewSetting != null) {
            FlutterLogger.debug("[GetCurrentNaviModeController] tNaviViewSetting");
            NaviMapMode mapMode = tNaviViewSetting.getMapMode();
            // 3D is the fallback, so any map mode not matched below, which hits the default
            // branch, is reported to Dart as 3D.
            int naviMode = NaviConstants.NaviMode.MODE_3D.ordinal();
            switch (mapMode) {
                case NAVIGATION_3D:
                    naviMode = NaviConstants.NaviMode.MODE_3D.ordinal();
                    break;
                case OVERVIEW_REMAINING_2D:
                    // Dart receives the enum ordinal, not a name, so reordering the constants in
                    // NaviConstants.NaviMode changes the numbers Dart sees. For example,
                    // OVERVIEW_2D is sent as MODE_2D's position in that enum.
                    naviMode = NaviConstants.NaviMode.MODE_2D_REMAINING.ordinal();
                    break;
                case OVERVIEW_2D:
                    naviMode = NaviConstants.NaviMode.MODE_2D.ordinal();
                    break;
                default:
                    break;
            }
            // A fresh object holding the single naviMode key.
            JSONObject tJson = new JSONObject();
            try {
                tJson.put("naviMode", naviMode);
                this.naviModeJson = tJson.toString();

            } catch (JSONException e) {
                // On failure naviModeJson is left as it was.
                Statistic.param("Exception", ErrorStatistic.getMessage(e)).monitor(this.getClass(), "mResult", "mResult");
                e.printStackTrace();
            }
        } else {
            Statistic.param("INaviViewSetting", "[GetCurrentNaviModeController] INaviViewSetting is null")
                    .monitor(this.getClass(), "call", "tNaviViewSetting");
        }
    }


    @Override
    public void release() {
        super.release();
    }

    @Override
    public Object getResult() {
        return naviModeJson;
    }


}
