/*
 * Performs the same Flutter route search as SearchRouteController, but reaches the NaviView
 * through a NaviViewProvider instead of holding the view directly. handle parses and validates
 * "searchRouteOptions", obtains the view and its navigator, and applies scene settings. When
 * waypoint markers were sent, it also loads them as animation frames. It then reports the start
 * latency and calls calculateRouteWithParams with a listener wrapping flutterResult. A missing
 * view ends the call quietly, while missing options or a missing navigator throw.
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
import com.meituan.qcsflutternavi.controller.interfaces.NaviViewProvider;
import com.meituan.qcsflutternavi.info.RouteRequestParams;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

/**
 * searchRoute接口请求
 */
public class SearchRouteNewController extends InterfaceController<MethodCall> {
    /**
     * Captured by each SearchRouteListenerImpl at request time; replacing it later does not
     * redirect results of requests already issued.
     */
    private MethodChannelProxy flutterResult;

    public SearchRouteNewController(NaviViewProvider naviViewProvider, MethodChannelProxy result) {
        super(naviViewProvider);
        this.flutterResult = result;
    }

    public void setFlutterResult(MethodChannelProxy flutterResult) {
        this.flutterResult = flutterResult;
    }

    @Override
    public void handle(MethodCall call) {
        // Base handling runs first; target, the provider that yields the NaviView, comes from the
        // superclass.
        super.handle(call);
        FlutterLogger.debug("[SearchRouteNewController] call ");
        RouteRequestParams tInfoStartOptions = NaviConvertUtils.parseRouteParams(call.argument("searchRouteOptions"));
        // Null or endpoint-less options are monitored and thrown as IllegalArgumentException; no
        // view lookup or request follows.
        if (tInfoStartOptions == null || !tInfoStartOptions.hasValidEndpoints()) {
            Statistic.param("Exception", "[SearchRouteNewController] tInfoStartOptions is null or tInfoStartOptions is invalid")
                    .monitor(getClass(), "SearchRouteNewController", "tInfoStartOptions");
            FlutterLogger.debug("[SearchRouteNewController] tInfoStartOptions is null or tInfoStartOptions is invalid");
            throw new IllegalArgumentException("Navigation start options is invalid");
        }
        FlutterLogger.debug("[SearchRouteNewController] tInfoStartOptions -> " + tInfoStartOptions.toString());
        // The view is fetched per call, so it can change between calls. A null view only raises a
        // monitor event and returns, unlike the null-navigator case, which throws. No listener is
        // created, so nothing is sent back through flutterResult.
        NaviView naviView = target.getNaviView();
        if (naviView == null) {
            Statistic.param("NaviView", "[SearchRouteNewController] naviView is null")
                    .monitor(getClass(), "call", "NaviView");
            return;
        }
        NaviController tNavigator = naviView.getNavigator();
        if (tNavigator == null) {
            Statistic.param("INavigator", "[SearchRouteNewController] tNavigator is null")
                    .monitor(getClass(), "call", "INavigator");
            throw new IllegalStateException("Not call NaviView onCreate method");
        }
        FlutterLogger.debug("[SearchRouteNewController] tNavigator");

        // Missing scene settings only raise a monitor event; the route is still requested under
        // the navigator's existing scene.
        NaviSceneSettings tNavigationSetting = tNavigator.getCurrentSceneIndex();
        if (tNavigationSetting != null) {
            FlutterLogger.debug("[SearchRouteNewController] tNavigationSetting");
            tNavigationSetting.setSceneIndex(tInfoStartOptions.routeStrategyType);
            tNavigationSetting.setScene(tInfoStartOptions.pickSendType);
            tNavigationSetting.setSceneConfig(tInfoStartOptions.car);
        } else {
            Statistic.param("INaviViewSetting", "[SearchRouteNewController] tNaviViewSetting is null").monitor(getClass(), "call", "INaviViewSetting");
        }
        // Marker images are pushed only when view settings exist and at least one waypoint marker
        // was sent. A null or empty marker list leaves the current animation frames untouched.
        if(naviView.getNaviViewSetting() != null && tInfoStartOptions.wayPointsMakers != null && tInfoStartOptions.wayPointsMakers.size() > 0) {
            naviView.getNaviViewSetting().setAnimationFrames(NaviConvertUtils.extractBitmaps(tInfoStartOptions.wayPointsMakers));
        }

        // Latency from the Dart "time" stamp to now. For example, 1000 and 1250 give 250.
        // Conversion or reporting failures are caught and monitored, so they never block the
        // request below.
        try {
            long time = ArgumentConverter.asLong(call.argument("time"));
            int duration = (int) (System.currentTimeMillis() - time);
            Pv4Reporter.reportCount("mt_search_route_start_chtime", duration);
        } catch (Exception e) {
            Statistic.param("Exception", ErrorStatistic.getMessage(e))
                    .monitor(getClass(), "SearchRouteNewController", "NativeRaptor");
            e.printStackTrace();
        }
        FlutterLogger.debug("[StartNaviController] searchOption initialRouteID: " + tInfoStartOptions.initialRouteID);
        FlutterLogger.debug("[StartNaviController] searchOption setInitialNaviSessionID: " + tInfoStartOptions.initialNaviSessionID);
        // Copies the parsed fields into the SDK request; the fields-to-setters pairing matches
        // SearchRouteController and should be changed in both places together.
        NaviRouteParams requestParam = new NaviRouteParams();
        requestParam.setPassPoints(tInfoStartOptions.routeOptions);
        requestParam.setViaPoints(tInfoStartOptions.wayPoints);
        requestParam.setEndPoiName(tInfoStartOptions.initialRouteID);
        requestParam.setStartPoiName(tInfoStartOptions.initialNaviSessionID);
        requestParam.setExtras(tInfoStartOptions.extras);
        requestParam.setEnabled(tInfoStartOptions.isGreenCar);
        // The result comes back only through the listener; handle itself returns right after
        // issuing the request.
        tNavigator.calculateRouteWithParams(tInfoStartOptions.startPoint, tInfoStartOptions.endPoint, requestParam, new SearchRouteListenerImpl(flutterResult));
    }

    @Override
    public void release() {
        super.release();
    }
}
