/*
 * Starts a route search for navigation from a Flutter method call. handle first applies
 * mock-navigation values from Flutter's SharedPreferences, then parses "navigatorOptions" into
 * RouteRequestParams and rejects missing endpoints. It then configures the navigator: scene
 * settings, route filter and chooser callbacks built on resultHandler, simulation mode, map mode
 * from naviOption, and way-point marker frames. Finally it requests a route with a listener
 * holding resultHandler and caches the current route as JSON through NaviConvertUtils. The map
 * mode changes only if setNaviOption supplied options before handle, and release clears them.
 */
package com.meituan.qcsflutternavi.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.qcs.android.navi.NaviView;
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

public class StartNaviController extends BaseNaviController {
    public static ChangeQuickRedirect patchRedirect = null;
    /**
     * Only naviMode is read from these options. A null object or a null naviMode leaves the map
     * mode untouched.
     */
    private NaviOptions naviOption;
    /**
     * Opened on the first applyMockNavi call and reused by every later call.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Every callback created in handle receives this proxy. Replacing it through setResultHandler
     * affects only callbacks built after the change.
     */
    private MethodChannelProxy resultHandler;

    public StartNaviController(NaviView naviView, MethodChannelProxy methodChannelProxy) {
        super(naviView);
        Object[] objArr = {naviView, methodChannelProxy};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy takes over construction, resultHandler is not assigned here, so
        // setResultHandler has to provide it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0bcac5263b92826f24315f2c22bc562c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0bcac5263b92826f24315f2c22bc562c");
        } else {
            this.resultHandler = methodChannelProxy;
        }
    }

    @Override // com.meituan.qcsflutternavi.controller.BaseNaviController
    public void handle(MethodCall methodCall) {
        Object[] objArr = {methodCall};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "694677663d4792891fdde04b4c658900", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "694677663d4792891fdde04b4c658900");
            return;
        }
        // The base controller sees the call before any mock or route settings are applied.
        super.handle(methodCall);
        FlutterLogger.debug("[StartNaviController] call ");
        // Mock settings are applied before the scene settings below, so setSceneIndex, setScene
        // and setSceneConfig run after setAutoScene and setSceneMode.
        applyMockNavi();
        RouteRequestParams parseRouteParams = NaviConvertUtils.parseRouteParams(methodCall.argument("navigatorOptions"));
        // The start is reported before validation, so the logger also receives a null or invalid
        // parse result.
        FlutterNaviLogger.reportStartNavi(parseRouteParams);
        // A null result, or endpoints refused by hasValidEndpoints, ends the call with
        // IllegalArgumentException after a Statistic entry. applyMockNavi has already run, but the
        // navigator has not yet been changed.
        if (parseRouteParams == null || !parseRouteParams.hasValidEndpoints()) {
            FlutterLogger.debug("[StartNaviController] tInfoStartOptions is null or tInfoStartOptions is invalid");
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("Navigation start options is invalid");
            Statistic.param("tInfoStartOptions", "[StartNaviController] Navigation start options is invalid").monitor(getClass(), "call", "tInfoStartOptions");
            throw illegalArgumentException;
        }
        FlutterLogger.debug("[StartNaviController] tInfoStartOptions -> " + parseRouteParams.toString());
        NaviController navigator = this.target.getNavigator();
        if (navigator != null) {
            FlutterLogger.debug("[StartNaviController] tNavigator");
            // When getCurrentSceneIndex returns null, only strategy, pick-send type and car config
            // are skipped. Filters, simulation mode and the route request still go ahead.
            NaviSceneSettings currentSceneIndex = navigator.getCurrentSceneIndex();
            if (currentSceneIndex != null) {
                FlutterLogger.debug("[StartNaviController] tNavigationSetting");
                currentSceneIndex.setSceneIndex(parseRouteParams.routeStrategyType);
                currentSceneIndex.setScene(parseRouteParams.pickSendType);
                currentSceneIndex.setSceneConfig(parseRouteParams.car);
            }
            // New filter and chooser objects replace those from any earlier call. Each is bound to
            // the current resultHandler and to its own flag from the parsed params.
            navigator.setRouteFilter(new NaviRouteFilterImpl(this.resultHandler, parseRouteParams.isFilterFerry));
            navigator.setRouteChooser(new NaviRouteChooseImpl(this.resultHandler, parseRouteParams.isChooseRoute));
            navigator.setSimulationMode(parseRouteParams.isNaviEnabled);
            NaviOptions naviOptions = this.naviOption;
            // The mode starts as NAVIGATION_3D, so a naviMode outside the three listed constants
            // still gives 3D. For example, MODE_2D maps to OVERVIEW_2D and MODE_2D_REMAINING maps
            // to OVERVIEW_REMAINING_2D.
            if (naviOptions != null && naviOptions.naviMode != null) {
                FlutterLogger.debug("[StartNaviController] tNavigationSetting mInfoNaviOption.naviMode: " + this.naviOption.naviMode);
                NaviMapMode naviMapMode = NaviMapMode.NAVIGATION_3D;
                if (this.naviOption.naviMode == NaviConstants.NaviMode.MODE_2D) {
                    naviMapMode = NaviMapMode.OVERVIEW_2D;
                } else if (this.naviOption.naviMode == NaviConstants.NaviMode.MODE_3D) {
                    naviMapMode = NaviMapMode.NAVIGATION_3D;
                } else if (this.naviOption.naviMode == NaviConstants.NaviMode.MODE_2D_REMAINING) {
                    naviMapMode = NaviMapMode.OVERVIEW_REMAINING_2D;
                }
                this.target.getNaviViewSetting().setMapMode(naviMapMode);
            }
            // Frames are set only when settings exist and at least one way-point marker arrived.
            // An empty or null marker list leaves earlier frames as they were.
            if (this.target.getNaviViewSetting() != null && parseRouteParams.wayPointsMakers != null && parseRouteParams.wayPointsMakers.size() > 0) {
                this.target.getNaviViewSetting().setAnimationFrames(NaviConvertUtils.extractBitmaps(parseRouteParams.wayPointsMakers));
            }
            // The "time" argument is subtracted from System.currentTimeMillis, so it must be epoch
            // milliseconds. A call stamped at 1000 and handled at 2500 reports 1500. Any
            // exception, such as a missing or non-numeric time, is only logged, so the route
            // search still runs.
            try {
                Pv4Reporter.reportCount("mt_search_route_start_chtime", (int) (System.currentTimeMillis() - ArgumentConverter.asLong(methodCall.argument("time"))));
            } catch (Exception e) {
                Statistic.param("Exception", ErrorStatistic.getMessage(e)).monitor(getClass(), "call", "NativeRaptor");
                e.printStackTrace();
            }
            FlutterLogger.debug("[StartNaviController] searchOption initialRouteID: " + parseRouteParams.initialRouteID);
            FlutterLogger.debug("[StartNaviController] searchOption setInitialNaviSessionID: " + parseRouteParams.initialNaviSessionID);
            // Fields are copied as written: routeOptions become pass points, wayPoints become via
            // points, initialRouteID becomes the end POI name and initialNaviSessionID the start
            // POI name.
            NaviRouteParams naviRouteParams = new NaviRouteParams();
            naviRouteParams.setPassPoints(parseRouteParams.routeOptions);
            naviRouteParams.setViaPoints(parseRouteParams.wayPoints);
            naviRouteParams.setEndPoiName(parseRouteParams.initialRouteID);
            naviRouteParams.setStartPoiName(parseRouteParams.initialNaviSessionID);
            naviRouteParams.setExtras(parseRouteParams.extras);
            naviRouteParams.setEnabled(parseRouteParams.isGreenCar);
            // The listener is handed resultHandler, and a new listener is created for each call.
            navigator.calculateRouteWithParams(parseRouteParams.startPoint, parseRouteParams.endPoint, naviRouteParams, new SearchRouteListenerForStartNavigatorImpl(this.resultHandler));
            // The cache is written right after calculateRouteWithParams returns, from whatever
            // getCurrentRoute holds at that moment.
            NaviConvertUtils.setCache(NaviConvertUtils.routeToJson(navigator.getCurrentRoute()));
            return;
        }
        // A missing navigator is both recorded and thrown as IllegalStateException, so Flutter
        // sees the failure.
        Statistic.param("INavigator", "[StartNaviController] INavigator is null").monitor(getClass(), "call", "INavigator");
        throw new IllegalStateException("Not call NaviView onCreate method");
    }

    @Override // com.meituan.qcsflutternavi.controller.BaseNaviController
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e86f8f3d461a77e2a6283233af537993", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e86f8f3d461a77e2a6283233af537993");
            return;
        }
        // naviOption is cleared after the base release. A later handle then leaves the map mode
        // alone until setNaviOption is called again.
        super.release();
        this.naviOption = null;
    }

    public void setNaviOption(NaviOptions naviOptions) {
        this.naviOption = naviOptions;
    }

    public void setResultHandler(MethodChannelProxy methodChannelProxy) {
        this.resultHandler = methodChannelProxy;
    }

    /**
     * Uses the SharedPreferences file written by Flutter's shared_preferences plugin, whose keys
     * carry the "flutter." prefix. Mock settings go to the current scene only when the
     * "flutter.mockNavi" key exists and a navigator with scene settings is present.
     */
    private void applyMockNavi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9aac268f367b2cbdf8a538ea23e6b9ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9aac268f367b2cbdf8a538ea23e6b9ea");
            return;
        }
        if (this.sharedPreferences == null) {
            // Opened once in MODE_PRIVATE and kept in the field for later calls.
            this.sharedPreferences = this.target.getContext().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        }
        // Without the key, setAutoScene is not called at all, rather than called with false, so
        // the scene keeps its previous setting.
        if (!this.sharedPreferences.contains("flutter.mockNavi")) {
            return;
        }
        if (this.target.getNavigator() != null && this.target.getNavigator().getCurrentSceneIndex() != null) {
            // The false default is never used here, because the key is known to exist at this
            // point.
            boolean mockNavi = this.sharedPreferences.getBoolean("flutter.mockNavi", false);
            FlutterLogger.debug("[startDefaultMockNavi] moackNavi: " + mockNavi);
            this.target.getNavigator().getCurrentSceneIndex().setAutoScene(mockNavi);
            if (mockNavi) {
                // 100 is the fallback when the stored speed string is missing, shorter than 40
                // characters, not a number or of another type. The exceptions from getString,
                // substring and Float.valueOf are all caught. For example, an absent key returns
                // "", substring(40) throws, and 100 is used.
                float speed = 100.0F;
                try {
                    // Flutter stores doubles behind a 40-character prefix
                    speed = Float.valueOf(this.sharedPreferences.getString("flutter.mockNaviSpeed", "").substring(40));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FlutterLogger.debug("[startDefaultMockNavi] speed: " + speed);
                // Math.round turns the float into the int this setter takes, so a parsed 42.6
                // becomes 43.
                this.target.getNavigator().getCurrentSceneIndex().setSceneMode(Math.round(speed));
            }
        }
    }
}
