/*
 * Serialises the cached route JSON from NaviConvertUtils for Flutter. When a navigator exists, it
 * first writes the current route's selected index into that cached object under currentIndex. With
 * no navigator, the cache is sent without that update.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCurrentNaviRouteController extends BaseNaviController {

    public String currentRouteJson;

    public GetCurrentNaviRouteController(NaviView naviView) {
        super(naviView);
    }


    @Override
    public void handle(MethodCall methodCall) {
        super.handle(methodCall);

        FlutterLogger.debug("[GetCurrentNaviRouteController] call ");

        NaviController tNavigator = target.getNavigator();
        // The currentIndex key is written into this returned object itself, so the change is
        // visible to later readers of the same object.
        JSONObject tCache = NaviConvertUtils.getCache();

        // With no cache (no route guided) Dart gets no route, not the one of an earlier call.
        currentRouteJson = null;
        if (tCache != null) {
            try {
                // With no navigator, the JSON is still sent, carrying whatever currentIndex the
                // cache already held, if any.
                if (tNavigator != null) {
                    tCache.put("currentIndex", tNavigator.getCurrentRoute().getSelectedIndex());
                } else {
                    Statistic.param("INavigator", "[GetCurrentNaviRouteController] INavigator is null")
                            .monitor(this.getClass(), "call", "INavigator");
                }
            } catch (JSONException e) {
                Statistic.param("Exception", ErrorStatistic.getMessage(e)).monitor(this.getClass(), "getCurrentIndex", "getCurrentIndex");
                e.printStackTrace();
            }
            // Placed after the try, so the cache is serialised even when writing currentIndex
            // threw a JSONException.
            currentRouteJson = tCache.toString();
        }
    }


    @Override
    public void release() {
        super.release();
    }

    @Override
    public Object getResult() {
        // Null when no cache existed at the last call.
        return currentRouteJson;
    }


}
