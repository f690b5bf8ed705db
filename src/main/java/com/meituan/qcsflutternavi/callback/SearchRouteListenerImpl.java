/*
 * Forwards route-calculation results from the navigation SDK to Flutter over a method channel. On
 * success, each route is turned into JSON, the first route's JSON is cached, and the routes go out
 * as one JSON array string with code 0. On error, the details are logged and sent to statistics,
 * then an error JSON goes out with the error's code, or -1 when there is no error object. The
 * begin callback only reports and logs, and the complete callback only logs.
 */
package com.meituan.qcsflutternavi.callback;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.MethodChannelProxy;
import com.meituan.qcs.android.navi.base.callback.RouteCalcCallbackV2;
import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcsflutternavi.FlutterNaviLogger;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 算路回调监听
 */
public class SearchRouteListenerImpl extends RouteCalcCallbackV2 {

    /**
     * Given at construction and never replaced; both the success and failure results leave through
     * its invokeMethod, under different method names.
     */
    private MethodChannelProxy methodChannel;

    public SearchRouteListenerImpl(MethodChannelProxy methodChannel) {
        this.methodChannel = methodChannel;
    }

    @Override
    public void onBeginToSearchRoute() {
        FlutterNaviLogger.reportBeginSearchRoute(true);
        FlutterLogger.debug("[SearchRouteListenerImpl] onBeginToSearchRoute");
    }

    @Override
    public void onSearchRouteSuccess(List<NaviRouteInfo> list) {
        FlutterNaviLogger.reportSearchRouteComplete(true);
        FlutterLogger.debug("[SearchRouteListenerImpl] onSearchRouteSuccess");
        // Routes whose conversion returns null are dropped, so the array can be shorter than the
        // list; for example, three routes with one failed conversion give an array of length 2.
        JSONArray tJsonArray = new JSONArray();
        for (NaviRouteInfo tRoute : list) {
            JSONObject tJSONObject = NaviConvertUtils.routeToJson(tRoute);
            if (tJSONObject != null) {
                tJsonArray.put(tJSONObject);
            }
        }
        // The first route is converted again here, separately from the loop, so it is cached even
        // if its conversion was skipped out of the array.
        NaviConvertUtils.setCache(NaviConvertUtils.routeToJson(list.get(0)));
        FlutterLogger.debug("[SearchRouteListenerImpl] onSearchRouteSuccess -> tJsonArray.length(): " + tJsonArray.length());
        // The payload has three keys: time in epoch milliseconds, code, and the routes as a JSON
        // string rather than a nested structure.
        Map<String, Object> data = new HashMap<>(3);
        data.put("time", System.currentTimeMillis());
        data.put("code", 0);
        data.put("searchRouteSuccess", tJsonArray.toString());
        methodChannel.invokeMethod("searchCallBack#onSearchRouteSuccess", data);
    }

    @Override
    public void onSearchRouteComplete() {
        FlutterLogger.debug("[SearchRouteListenerImpl] onSearchRouteComplete");
    }

    @Override
    public void onSearchRouteError(NaviError naviError) {
        FlutterNaviLogger.reportSearchRouteError(naviError, true);
        FlutterLogger.debug("[SearchRouteListenerImpl] onSearchRouteError -> errorCode: " + (naviError == null ? "" : naviError.code)
                + ", errorMsg: " + (naviError == null ? "" : naviError.message)
                + ", errorDetail: " + (naviError == null ? "" : naviError.detail));

        // A null error is still sent to statistics, under its own message, so that case can be
        // told apart from a real error.
        if (naviError == null) {
            Statistic.param("NaviError", "[SearchRouteListenerImpl] NaviError is null ").monitor(this.getClass(), "onSearchRouteError", "NaviError");
        } else {
            Statistic.param("NaviError", "[SearchRouteListenerImpl] onSearchRouteError")
                    .param("errorCode", naviError.code)
                    .param("errorMsg", naviError.message)
                    .param("errorDetail", naviError.detail)
                    .monitor(this.getClass(), "onSearchRouteError", "NaviError");
        }
        // The converter may return null; the branch below then substitutes a fixed error object so
        // Flutter always gets a failure string.
        JSONObject tJSONObject = NaviConvertUtils.errorToJson(naviError);
        FlutterLogger.debug("[SearchRouteListenerImpl] onSearchRouteError -> tJsonArray.length(): " + (tJSONObject == null ? null : tJSONObject.toString()));
        Map<String, Object> data = new HashMap<>(3);
        if (tJSONObject == null) {
            // This fallback always carries errorCode -1, matching the code -1 sent when the error
            // itself is null.
            JSONObject tJson = new JSONObject();
            try {
                tJson.put("errorCode", -1);
                tJson.put("errorMessage", "create json error");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data.put("searchRouteFailed", tJson.toString());
        } else {
            data.put("searchRouteFailed", tJSONObject.toString());
        }
        data.put("time", System.currentTimeMillis());
        // The top-level code comes from the error object itself, not from the JSON built above,
        // and falls back to -1 only when the error is null.
        data.put("code", naviError == null ? -1 : naviError.code);
        methodChannel.invokeMethod("searchCallBack#onSearchRouteFailed", data);

    }
}
