/*
 * Turns a Flutter route-search call into a native route calculation on the view's navigator.
 * handle parses the "searchRouteOptions" argument into RouteRequestParams and throws if the result
 * is null or lacks valid endpoints. It also throws if the navigator does not exist yet. It then
 * copies strategy, scene and car settings onto the current scene settings, reports the delay since
 * the Dart-side "time" stamp, and issues the request. The outcome flows back through a
 * SearchRouteListenerImpl built from flutterResult.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.MethodChannelProxy;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.NaviRouteParams;
import com.meituan.qcs.android.navi.base.NaviSceneSettings;
import com.meituan.qcs.android.navi.base.statistics.Pv4Reporter;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.qcsflutternavi.callback.SearchRouteListenerImpl;
import com.meituan.qcsflutternavi.info.RouteRequestParams;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

/**
 * searchRoute接口请求
 */
public class SearchRouteController extends BaseNaviController {
    /**
     * Channel proxy given to each new SearchRouteListenerImpl. Reassigning it only affects
     * requests started afterwards, because each listener receives the reference current when
     * handle ran.
     */
    private MethodChannelProxy flutterResult;

    public SearchRouteController(NaviView mapView, MethodChannelProxy result) {
        super(mapView);
        this.flutterResult = result;
    }

    public void setFlutterResult(MethodChannelProxy flutterResult) {
        this.flutterResult = flutterResult;
    }

    @Override
    public void handle(MethodCall call) {
        // Base handling runs first; target, which supplies the navigator below, comes from the
        // superclass.
        super.handle(call);
        FlutterLogger.debug("[SearchRouteController] call ");
        RouteRequestParams tInfoStartOptions = NaviConvertUtils.parseRouteParams(call.argument("searchRouteOptions"));
        // Null options or options without valid endpoints are sent to monitoring, then thrown as
        // IllegalArgumentException out of handle. No route request is made in that case.
        if (tInfoStartOptions == null || !tInfoStartOptions.hasValidEndpoints()) {
            Statistic.param("Exception", "[SearchRouteController] tInfoStartOptions is null or tInfoStartOptions is invalid")
                    .monitor(getClass(), "SearchRouteController", "tInfoStartOptions");
            FlutterLogger.debug("[SearchRouteController] tInfoStartOptions is null or tInfoStartOptions is invalid");
            throw new IllegalArgumentException("Navigation start options is invalid");
        }
        FlutterLogger.debug("[SearchRouteController] tInfoStartOptions -> " + tInfoStartOptions.toString());
        // A null navigator is treated as a call-order error and thrown rather than skipped; the
        // message ties it to NaviView onCreate not having run.
        NaviController tNavigator = target.getNavigator();
        if (tNavigator == null) {
            Statistic.param("INavigator", "[SearchRouteController] tNavigator is null")
                    .monitor(getClass(), "call", "INavigator");
            throw new IllegalStateException("Not call NaviView onCreate method");
        }
        FlutterLogger.debug("[SearchRouteController] tNavigator");

        // Scene settings are optional. When they are missing, only a monitor event is raised and
        // the request still goes ahead with whatever scene the navigator already holds.
        NaviSceneSettings tNavigationSetting = tNavigator.getCurrentSceneIndex();
        if (tNavigationSetting != null) {
            FlutterLogger.debug("[SearchRouteController] tNavigationSetting");
            // These writes happen before calculateRouteWithParams, so the navigator already holds
            // the new strategy, scene and car values when the request is issued.
            tNavigationSetting.setSceneIndex(tInfoStartOptions.routeStrategyType);
            tNavigationSetting.setScene(tInfoStartOptions.pickSendType);
            tNavigationSetting.setSceneConfig(tInfoStartOptions.car);
        } else {
            Statistic.param("INaviViewSetting", "[SearchRouteController] tNaviViewSetting is null").monitor(getClass(), "call", "INaviViewSetting");
        }

        // Elapsed time since the Dart-side stamp, in currentTimeMillis units. For example, time
        // 1000 and now 1250 give 250. The int cast wraps once the gap exceeds Integer.MAX_VALUE. A
        // missing or non-numeric time lands in the catch and is only reported, so timing problems
        // do not stop the route request.
        try {
            long time = ArgumentConverter.asLong(call.argument("time"));
            int duration = (int) (System.currentTimeMillis() - time);
            Pv4Reporter.reportCount("mt_search_route_start_chtime", duration);
        } catch (Exception e) {
            Statistic.param("Exception", ErrorStatistic.getMessage(e))
                    .monitor(getClass(), "SearchRouteController", "NativeRaptor");
            e.printStackTrace();
        }
        FlutterLogger.debug("[StartNaviController] searchOption initialRouteID: " + tInfoStartOptions.initialRouteID);
        FlutterLogger.debug("[StartNaviController] searchOption setInitialNaviSessionID: " + tInfoStartOptions.initialNaviSessionID);
        // Copies the parsed options setter by setter into the SDK request object. The pairing of
        // option fields to setters is fixed here, so any change to the Dart payload must be
        // checked against each line.
        NaviRouteParams requestParam = new NaviRouteParams();
        requestParam.setPassPoints(tInfoStartOptions.routeOptions);
        requestParam.setViaPoints(tInfoStartOptions.wayPoints);
        requestParam.setEndPoiName(tInfoStartOptions.initialRouteID);
        requestParam.setStartPoiName(tInfoStartOptions.initialNaviSessionID);
        requestParam.setExtras(tInfoStartOptions.extras);
        requestParam.setEnabled(tInfoStartOptions.isGreenCar);
        // handle returns nothing itself; the route outcome reaches Flutter only through this
        // listener, which holds the flutterResult captured at this moment.
        tNavigator.calculateRouteWithParams(tInfoStartOptions.startPoint, tInfoStartOptions.endPoint, requestParam, new SearchRouteListenerImpl(flutterResult));
    }

    @Override
    public void release() {
        // Only delegates to the base release; nothing owned here needs freeing.
        super.release();
    }
}
