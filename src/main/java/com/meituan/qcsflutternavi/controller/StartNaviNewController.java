/*
 * Starts a route search from a Flutter method call, using a NaviViewProvider to reach both the
 * NaviView and its navigator. handle applies mock-navigation values from Flutter's
 * SharedPreferences, parses "navigatorOptions", rejects missing endpoints, and then configures
 * scene settings, route filter and chooser, simulation mode, map mode and marker frames. After
 * requesting the route it creates a new session id, stores it in the NaviSession singleton,
 * returns it from getData, and caches the current route JSON. setNaviOption must run before handle
 * for the map mode to change. A null view ends the call with only a Statistic entry, while a null
 * navigator throws.
 */
package com.meituan.qcsflutternavi.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.NaviSession;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.NaviRouteParams;
import com.meituan.qcs.android.navi.base.NaviSceneSettings;
import com.meituan.qcs.android.navi.base.enums.NaviMapMode;
import com.meituan.qcs.android.navi.base.statistics.Pv4Reporter;
import com.meituan.qcsflutternavi.FlutterNaviLogger;
import com.meituan.qcsflutternavi.NaviConstants;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.qcsflutternavi.callback.NaviRouteChooseImpl;
import com.meituan.qcsflutternavi.callback.NaviRouteFilterImpl;
import com.meituan.qcsflutternavi.callback.SearchRouteListenerForStartNavigatorImpl;
import com.meituan.qcsflutternavi.controller.interfaces.NaviViewProvider;
import com.meituan.qcsflutternavi.info.NaviOptions;
import com.meituan.qcsflutternavi.info.RouteRequestParams;
import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.MethodChannelProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class StartNaviNewController extends InterfaceController<MethodCall> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Only naviMode is read from these options. A null object or a null naviMode keeps the current
     * map mode.
     */
    private NaviOptions naviOption;
    /**
     * Stays null until the first route request is issued. Each later request replaces it with
     * "qcsNavi_" followed by the epoch millisecond count, and release does not clear it.
     */
    private String naviSessionId;
    /**
     * Opened on the first applyMockNavi call that finds a NaviView, then reused.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Every callback created in handle receives this proxy. Changing it affects only callbacks
     * built afterwards.
     */
    private MethodChannelProxy resultHandler;

    public StartNaviNewController(NaviViewProvider naviViewProvider, MethodChannelProxy methodChannelProxy) {
        super(naviViewProvider);
        Object[] objArr = {naviViewProvider, methodChannelProxy};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7be41180511153604f7dc3566e86f866", 4611686018427387904L)) {
            // When PatchProxy takes over construction, resultHandler stays unset until
            // setResultHandler provides it.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7be41180511153604f7dc3566e86f866");
        } else {
            this.resultHandler = methodChannelProxy;
        }
    }

    @Override // com.meituan.qcsflutternavi.controller.InterfaceController
    public void handle(MethodCall methodCall) {
        Object[] objArr = {methodCall};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a9638d5ec7a40e13e49f43d474b5278f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a9638d5ec7a40e13e49f43d474b5278f");
            return;
        }
        // The superclass sees the call before any settings are read or applied.
        super.handle(methodCall);
        FlutterLogger.debug("[StartNaviNewController] call ");
        // Runs before the scene settings below, so setSceneIndex, setScene and setSceneConfig come
        // after setAutoScene and setSceneMode.
        applyMockNavi();
        RouteRequestParams parseRouteParams = NaviConvertUtils.parseRouteParams(methodCall.argument("navigatorOptions"));
        // Reported before validation, so a null or invalid parse result is also passed to the
        // logger.
        FlutterNaviLogger.reportStartNavi(parseRouteParams);
        // A null result, or endpoints refused by hasValidEndpoints, throws
        // IllegalArgumentException after the Statistic entry. Mock settings may already be applied
        // at that point.
        if (parseRouteParams == null || !parseRouteParams.hasValidEndpoints()) {
            Statistic.param("tInfoStartOptions", "[StartNaviNewController] Navigation start options is invalid").monitor(getClass(), "call", "tInfoStartOptions");
            FlutterLogger.debug("[StartNaviNewController] tInfoStartOptions is null or tInfoStartOptions is invalid");
            throw new IllegalArgumentException("Navigation start options is invalid");
        }
        FlutterLogger.debug("[StartNaviNewController] tInfoStartOptions -> " + parseRouteParams.toString());
        // The view is fetched once and used for all settings below. If it is null, handle falls
        // through to the report at the end and Flutter gets no exception.
        NaviView naviView = this.target.getNaviView();
        if (naviView != null) {
            NaviController navigator = this.target.getNavigator();
            if (navigator != null) {
                FlutterLogger.debug("[StartNaviNewController] tNavigator");
                // When no scene settings exist, only strategy, pick-send type and car config are
                // skipped. The rest of the setup still runs.
                NaviSceneSettings currentSceneIndex = navigator.getCurrentSceneIndex();
                if (currentSceneIndex != null) {
                    FlutterLogger.debug("[StartNaviNewController] tNavigationSetting");
                    currentSceneIndex.setSceneIndex(parseRouteParams.routeStrategyType);
                    currentSceneIndex.setScene(parseRouteParams.pickSendType);
                    currentSceneIndex.setSceneConfig(parseRouteParams.car);
                }
                // New filter and chooser instances replace those from earlier calls, each bound to
                // the current resultHandler.
                navigator.setRouteFilter(new NaviRouteFilterImpl(this.resultHandler, parseRouteParams.isFilterFerry));
                navigator.setRouteChooser(new NaviRouteChooseImpl(this.resultHandler, parseRouteParams.isChooseRoute));
                navigator.setSimulationMode(parseRouteParams.isNaviEnabled);
                NaviOptions naviOptions = this.naviOption;
                if (naviOptions != null && naviOptions.naviMode != null) {
                    FlutterLogger.debug("[StartNaviNewController] tNavigationSetting mInfoNaviOption.naviMode: " + this.naviOption.naviMode);
                    // NAVIGATION_3D is the default, so any naviMode outside the three constants
                    // gives 3D. MODE_2D gives OVERVIEW_2D and MODE_2D_REMAINING gives
                    // OVERVIEW_REMAINING_2D.
                    NaviMapMode naviMapMode = NaviMapMode.NAVIGATION_3D;
                    if (this.naviOption.naviMode == NaviConstants.NaviMode.MODE_2D) {
                        naviMapMode = NaviMapMode.OVERVIEW_2D;
                    } else if (this.naviOption.naviMode == NaviConstants.NaviMode.MODE_3D) {
                        naviMapMode = NaviMapMode.NAVIGATION_3D;
                    } else if (this.naviOption.naviMode == NaviConstants.NaviMode.MODE_2D_REMAINING) {
                        naviMapMode = NaviMapMode.OVERVIEW_REMAINING_2D;
                    }
                    naviView.getNaviViewSetting().setMapMode(naviMapMode);
                }
                // Frames are replaced only when settings exist and at least one way-point marker
                // was sent.
                if (naviView.getNaviViewSetting() != null && parseRouteParams.wayPointsMakers != null && parseRouteParams.wayPointsMakers.size() > 0) {
                    naviView.getNaviViewSetting().setAnimationFrames(NaviConvertUtils.extractBitmaps(parseRouteParams.wayPointsMakers));
                }
                // "time" must be epoch milliseconds because it is subtracted from
                // System.currentTimeMillis. Sent at 1000 and handled at 2500, it reports 1500. A
                // failure here is only logged, so the route request still happens.
                try {
                    Pv4Reporter.reportCount("mt_search_route_start_chtime", (int) (System.currentTimeMillis() - ArgumentConverter.asLong(methodCall.argument("time"))));
                } catch (Exception e) {
                    Statistic.param("Exception", ErrorStatistic.getMessage(e)).monitor(getClass(), "call", "NativeRaptor");
                    e.printStackTrace();
                }
                FlutterLogger.debug("[StartNaviNewController] searchOption initialRouteID: " + parseRouteParams.initialRouteID);
                FlutterLogger.debug("[StartNaviNewController] searchOption setInitialNaviSessionID: " + parseRouteParams.initialNaviSessionID);
                // Fields are mapped as written: routeOptions go to pass points, wayPoints to via
                // points, initialRouteID to the end POI name and initialNaviSessionID to the start
                // POI name.
                NaviRouteParams naviRouteParams = new NaviRouteParams();
                naviRouteParams.setPassPoints(parseRouteParams.routeOptions);
                naviRouteParams.setViaPoints(parseRouteParams.wayPoints);
                naviRouteParams.setEndPoiName(parseRouteParams.initialRouteID);
                naviRouteParams.setStartPoiName(parseRouteParams.initialNaviSessionID);
                naviRouteParams.setExtras(parseRouteParams.extras);
                naviRouteParams.setEnabled(parseRouteParams.isGreenCar);
                navigator.calculateRouteWithParams(parseRouteParams.startPoint, parseRouteParams.endPoint, naviRouteParams, new SearchRouteListenerForStartNavigatorImpl(this.resultHandler));
                // The id is created only after the route request is issued. A call that throws
                // earlier leaves getData returning the previous id, or null if no request has run
                // yet.
                this.naviSessionId = "qcsNavi_" + System.currentTimeMillis();
                // The same id is stored in the NaviSession singleton, so the session and getData
                // carry the same value.
                NaviSession.getInstance().setSessionId(this.naviSessionId);
                // Written from getCurrentRoute right after calculateRouteWithParams returns, under
                // the same cache that StopNaviController later sets to null.
                NaviConvertUtils.setCache(NaviConvertUtils.routeToJson(navigator.getCurrentRoute()));
                return;
            }
            // A view without a navigator is treated as a lifecycle error and thrown as
            // IllegalStateException after the report.
            Statistic.param("INavigator", "[StartNaviNewController] INavigator is null").monitor(getClass(), "call", "INavigator");
            throw new IllegalStateException("Not call NaviView onCreate method");
        }
        Statistic.param("naviView", "[StartNaviNewController] naviView is null").monitor(getClass(), "call", "naviView");
    }

    @Override // com.meituan.qcsflutternavi.controller.InterfaceController
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f08903ba2e7e12ad0a60e0b7c278286e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f08903ba2e7e12ad0a60e0b7c278286e");
            return;
        }
        // naviOption is cleared after the base release, while naviSessionId keeps its last value.
        super.release();
        this.naviOption = null;
    }

    @Override // com.meituan.qcsflutternavi.controller.InterfaceController
    public Object getData() {
        return this.naviSessionId;
    }

    public void setNaviOption(NaviOptions naviOptions) {
        this.naviOption = naviOptions;
    }

    public void setResultHandler(MethodChannelProxy methodChannelProxy) {
        this.resultHandler = methodChannelProxy;
    }

    /**
     * Same mock-navigation step as the older start controller, except that the Context comes from
     * the provider's NaviView, and nothing happens when that view is null.
     */
    private void applyMockNavi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "822536bce23a654619a7be60eee490eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "822536bce23a654619a7be60eee490eb");
            return;
        }
        NaviView naviView = this.target.getNaviView();
        if (naviView == null) {
            return;
        }
        if (this.sharedPreferences == null) {
            // Opened once with MODE_PRIVATE from the view's Context, then reused.
            this.sharedPreferences = naviView.getContext().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        }
        // Without the key, setAutoScene is never called, so the scene keeps its earlier automatic
        // setting.
        if (!this.sharedPreferences.contains("flutter.mockNavi")) {
            return;
        }
        if (this.target.getNavigator() != null && this.target.getNavigator().getCurrentSceneIndex() != null) {
            boolean mockNavi = this.sharedPreferences.getBoolean("flutter.mockNavi", false);
            FlutterLogger.debug("[startDefaultMockNavi] moackNavi: " + mockNavi);
            this.target.getNavigator().getCurrentSceneIndex().setAutoScene(mockNavi);
            if (mockNavi) {
                // 100 is used when the stored string is absent, shorter than 40 characters, not
                // numeric or of another type, since every exception is caught. For example, the
                // default "" makes substring(40) throw, so speed stays 100, and Math.round then
                // passes 100 to setSceneMode.
                float speed = 100.0F;
                try {
                    // Flutter stores doubles behind a 40-character prefix
                    speed = Float.valueOf(this.sharedPreferences.getString("flutter.mockNaviSpeed", "").substring(40));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FlutterLogger.debug("[startDefaultMockNavi] speed: " + speed);
                this.target.getNavigator().getCurrentSceneIndex().setSceneMode(Math.round(speed));
            }
        }
    }
}
