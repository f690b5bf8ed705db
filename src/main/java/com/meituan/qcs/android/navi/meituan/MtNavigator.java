/*
 * Adapts the navigation SDK's singleton Navigator to the NaviAdvancedController interface. Every
 * public calculate method funnels into calculateRouteWithParams and then the private
 * calculateRoute, which registers a fresh CalculateRouteListenerImpl before requesting routes. On
 * success that listener either returns the routes to a RouteCalcCallbackV2 or, for a navigation
 * start, filters them and lets the RouteChooser pick one, after which RouteChooseCallbackImpl
 * starts real or emulated guidance. A millisecond timestamp in startNaviId ties each start to its
 * callbacks so that stale results are dropped. The destroyed flag, read through isGuiding, turns
 * most entry points into reported no-ops once startNavigation() has torn everything down.
 */
package com.meituan.qcs.android.navi.meituan;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.qcs.android.navi.NaviLog;
import com.meituan.qcs.android.navi.NaviManager;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviAdvancedController;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.NaviEventListener;
import com.meituan.qcs.android.navi.base.NaviRouteParams;
import com.meituan.qcs.android.navi.base.NaviSceneSettings;
import com.meituan.qcs.android.navi.base.NaviViewApi;
import com.meituan.qcs.android.navi.base.RouteSummaryProvider;
import com.meituan.qcs.android.navi.base.callback.INavigationListener;
import com.meituan.qcs.android.navi.base.callback.NaviCallback;
import com.meituan.qcs.android.navi.base.callback.RouteCalcCallbackV2;
import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.entry.NaviNotice;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.qcs.android.navi.base.entry.WayPointInfo;
import com.meituan.qcs.android.navi.base.entry.LocationFix;
import com.meituan.qcs.android.navi.base.enums.NavTtsMode;
import com.meituan.qcs.android.navi.base.gpsprovider.EntryProvider;
import com.meituan.qcs.android.navi.base.gpsprovider.GpsEventListener;
import com.meituan.qcs.android.navi.base.gpsprovider.GpsProvider;
import com.meituan.qcs.android.navi.base.report.NaviReporter;
import com.meituan.qcs.android.navi.base.strategy.chooser.RouteChooser;
import com.meituan.qcs.android.navi.base.strategy.filter.RouteFilter;
import com.meituan.qcs.android.navi.base.util.AndroidUtils;
import com.meituan.qcs.android.navi.base.util.NaviErrors;
import com.meituan.qcs.android.navi.meituan.utils.MtNaviUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.adapter.UnityDebugger;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICalculateRouteListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigator;
import com.meituan.sankuai.navisdk.api.inside.model.CalcRouteOptions;
import com.meituan.sankuai.navisdk.api.inside.model.CarInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteNode;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.location.CoordinateType;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public final class MtNavigator implements NaviAdvancedController {
    /**
     * Type code passed to navigator.startNavigation when guidance follows the selected location
     * provider rather than the emulator.
     */
    private static final int NAVI_TYPE_REAL = 1;

    /**
     * Type code passed to navigator.startNavigation for emulated guidance, used when the scene is
     * active or the debugger flag forces it.
     */
    private static final int NAVI_TYPE_EMULATOR = 2;

    /**
     * Marks that no navigation start is pending. isCurrentStartNavi rejects this value even when
     * the field also holds it, so callbacks created while no start was active can never pass the
     * check.
     */
    private static final int INVALID_ID = -1;

    private static final String TAG = "i";
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object. The
     * teardown in startNavigation() sets it back to null, so the next getInstance builds a new
     * navigator.
     */
    private static volatile MtNavigator INSTANCE;
    /**
     * Static hook handed to PatchProxy.isSupport at the top of every guarded method. When that
     * call returns true, the method body is skipped and PatchProxy.accessDispatch handles the call
     * instead, returning its result where the method has one.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Application context used for every NaviReporter call; the full teardown sets it to null.
     */
    private Context context;
    private NaviView.Platform platform;

    /**
     * Written only by setWayPoints, which onCalculateRouteSuccess calls with the current route's
     * waypoints after a navigation start.
     */
    private int wayPointCount;// 途径点的个数

    public int getWayPointCount() {
        return wayPointCount;
    }

    /**
     * Obtained from Navigator.getInstance() in the constructor and used directly by nearly every
     * method, mostly without a null check.
     */
    private INavigator navigator;//SDK导航器对象，单例

    /**
     * Registered with the SDK as both navigation listener and parallel-road listener, and built
     * with the same requestTypes map that the waypoint methods fill.
     */
    private NaviListenerWrapper navigationWrapper;

    /**
     * CopyOnWriteArrayList, so the loops in getSceneLevel, setPathPoints and the teardown walk a
     * snapshot and do not fail if a view is attached or detached while they run.
     */
    private List<NaviViewProvider> naviViews = new CopyOnWriteArrayList<>();

    /**
     * Set to true only as the last step of startNavigation(); isGuiding returns it, and the
     * guarded setters and callbacks bail out once it is true.
     */
    private boolean destroyed = false;

    /**
     * Picks the route to guide on after a navigation-start calculation. It can be set to null, in
     * which case onCalculateRouteSuccess falls back to FIRST_ROUTE.
     */
    private RouteChooser routeChooser = RouteChooser.FIRST_ROUTE;

    /**
     * Flag written only through setAutoScene and read back by isInitialized; getSceneLevel clears
     * it when guidance stops.
     */
    private boolean navigationStarted = false;

    /**
     * NaviControllerImpl instance that supplies the scene level used to derive route flags, the
     * isSceneActive test that selects emulation, and the NaviNotice that becomes car info.
     */
    private NaviSceneSettings naviRouteManager;

    /**
     * Only one listener is registered with the engine at a time: calculateRoute removes the
     * previous one before adding a new one, so results are delivered only to the callback of the
     * latest request.
     */
    private CalculateRouteListenerImpl calculateRouteListener;

    /**
     * Only the navigation-start branch of onCalculateRouteSuccess applies it; plain route searches
     * return the unfiltered list.
     */
    private RouteFilter routeFilter;//预设的过滤规则，在算路完成后过滤规则使用。

    // 第三方的传入的位置数据提供器
    private GpsProvider extraLocationProvider;

    /**
     * Changed only while not navigating, through setSimulationMode. It decides whether provider
     * events are forwarded, whether the external provider is started after a successful
     * calculation, and whether guidance uses the PLAYBACK or MT location source.
     */
    private boolean useExtraLocation = false;

    /**
     * Millisecond timestamp of the latest navigation start, captured by each
     * CalculateRouteListenerImpl and RouteChooseCallbackImpl and compared in isCurrentStartNavi.
     * It is volatile because engine callbacks may read it on other threads.
     */
    private volatile long startNaviId = INVALID_ID;

    /**
     * Start point of the most recent route calculation, written in calculateRoute before the
     * request is sent.
     */
    private PoiLatLng startPoint;

    /**
     * Plain list that allows duplicates, exposed live by getFollowedRoutesListeners and emptied
     * during teardown.
     */
    private List<NaviEventListener> followedRoutesListeners = new ArrayList<>();

    /**
     * Engine paths from the last successful calculation, realigned to the filtered route list when
     * a filter ran, so that index i matches route i handed to the chooser. RouteChooseCallbackImpl
     * reads it by selected index and then clears it.
     */
    private List<NaviPath> routePaths;

    /**
     * Lets the inner callback classes log with the same tag as the outer class.
     */
    private static String getTag() {
        return TAG;
    }

    /**
     * Lazily creates the shared instance; the context is only used on the first call, when the
     * constructor keeps its application context.
     */
    public static MtNavigator getInstance(Context context) {
        // When PatchProxy.isSupport reports a handler for this method, the call goes to
        // PatchProxy.accessDispatch and its result is returned instead of running the body below.
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "cea031655b7f67e0ea4f46c72dc094fe", 4611686018427387904L)) {
            return (MtNavigator) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "cea031655b7f67e0ea4f46c72dc094fe");
        }
        // Double-checked locking: the unsynchronized read avoids locking once the instance exists,
        // and the second check inside the lock stops two racing threads from each building one.
        if (INSTANCE == null) {
            synchronized (MtNavigator.class) {
                if (INSTANCE == null) INSTANCE = new MtNavigator(context);
            }
        }
        return INSTANCE;
    }

    public void releaseSdk() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bff93bff85c8e231c68803b56beb8f5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bff93bff85c8e231c68803b56beb8f5f");
            return;
        }
        // Delegates to NaviManager's initNaviSdk and leaves this object's own fields untouched.
        NaviManager.getInstance().initNaviSdk();
    }

    public MtNavigator(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "f0e64b107c56d7919f9a1dfa555d5d35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "f0e64b107c56d7919f9a1dfa555d5d35");
            return;
        }
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an Activity or other short-lived context.
        this.context = context.getApplicationContext();
        navigator = Navigator.getInstance();
        // requestTypes is declared further down, but as a field initializer it is assigned before
        // this constructor body runs, so the wrapper receives the live map and not null.
        navigationWrapper = new NaviListenerWrapper(this, navigator, requestTypes);
        // The same wrapper receives both navigation and parallel-road events; the teardown removes
        // it from both lists.
        navigator.addNavigationListener(this.navigationWrapper);
        navigator.addParallelRoadListener(this.navigationWrapper);
        naviRouteManager = new NaviControllerImpl(this, this.navigationWrapper);
        // Runs last because it goes through navigator, which must already be set; it turns the
        // SDK's inner voice off through setUseInnerVoice(false, true).
        setAutoReroute(false);
    }

    public Context getContext() {
        return context;
    }

    public NaviListenerWrapper getNavigationWrapper() {
        return navigationWrapper;
    }

    @Override
    @NonNull
    @NotNull
    public NaviSceneSettings getCurrentSceneIndex() {
        // Returns the controller built in the constructor; it is never reassigned, which is why
        // the method can promise a non-null result.
        return naviRouteManager;
    }

    //region ********************  参数设置和引擎控制相关方法  ********************

    // 参数设置和引擎控制相关方法——————————————开始——————————————
    @Override
    public void setLightMode(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d27bd05e5f068ca8f2a6476e058dd10c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d27bd05e5f068ca8f2a6476e058dd10c");
            return;
        }
        NaviLog.debug("MTNavigator#setFollowedRoutesEnable, isEnable: " + enable);

        // Without a navigator the request is only reported; otherwise the flag goes straight to
        // the SDK's setMultipleRouteEnable.
        if (navigator == null) {
            Statistic.param("mMTSDKNavigator", "mMTSDKNavigator is null")
                    .monitor(getClass(), "setFollowedRoutesEnable", "mMTSDKNavigator");
            return;
        }
        navigator.setMultipleRouteEnable(enable);
    }

    @Override
    public void addNaviEventListener(NaviEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "cadbbcb3945f5431e9a1e3414474e4cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "cadbbcb3945f5431e9a1e3414474e4cd");
            return;
        }
        NaviLog.debug("MTNavigator#addFollowedRoutesEventListener");

        // A null listener is reported and not stored. A listener added twice is stored twice,
        // since the list does not check for duplicates.
        if (listener != null) {
            followedRoutesListeners.add(listener);
        } else {
            Statistic.param("listener", "listener is null")
                    .monitor(getClass(), "addFollowedRoutesEventListener", "listener");
        }
    }

    @Override
    public void removeNaviEventListener(NaviEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "ca179a0a8bff9d947daf37f7853ab024", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "ca179a0a8bff9d947daf37f7853ab024");
            return;
        }
        NaviLog.debug("MTNavigator#removeFollowedRoutesEventListener");

        if (listener != null) {
            // List.remove drops only the first matching entry, so a listener added twice needs two
            // removals.
            followedRoutesListeners.remove(listener);
        } else {
            Statistic.param("listener", "listener is null")
                    .monitor(getClass(), "removeFollowedRoutesEventListener", "listener");
        }
    }

    @Override
    public void setSceneConfig(RouteSummaryProvider routeIdProvider) {
        if (PatchProxy.isSupport(new Object[]{routeIdProvider}, this, patchRedirect, false, "ea65cee52465015d243c5373cc1b9357", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeIdProvider}, this, patchRedirect, false, "ea65cee52465015d243c5373cc1b9357");
            return;
        }
        // Only logs the call; the provider argument is not stored or used.
        NaviLog.debug("MTNavigator#setFollowedRoutesChoose");
    }

    @Override
    public void setAutoScene(boolean autoScene) {
        // This flag is what isInitialized reports; setNaviView sets it and getSceneLevel clears
        // it.
        this.navigationStarted = autoScene;
    }

    @Override
    public NaviView.Platform getPlatform() {
        return platform;
    }

    @Override
    public void setPlatform(NaviView.Platform platform) {
        this.platform = platform;
    }

    @Override
    public void setSceneMode(int autoReroute) {

    }

    @Override
    public void setSceneMode(boolean field) {

    }

    @Override
    public void setTtsMode(NavTtsMode ttsMode) {

    }

    @Override
    public int addWaypointByName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false, "86762f55fe2bc642c142d115213e7867", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect, false, "86762f55fe2bc642c142d115213e7867");
        }
        NaviLog.debug("MTNavigator#changeToFollowedRoute, routeId: " + name);

        // Return codes: -1 when there is no navigator, the name is empty, or it fails to parse as
        // a long; 3 when not navigating; 0 after the engine accepts the id. For example, "12345"
        // during guidance selects main path 12345 and returns 0, while "abc" makes parseLong
        // throw, which is reported and returns -1.
        if (navigator == null || TextUtils.isEmpty(name)) return -1;
        if (!isSceneLocked()) return 3;
        try {
            navigator.selectMainPathID(Long.parseLong(name));
        } catch (Exception e) {
            Statistic.param("Exception", ErrorStatistic.getMessage(e))
                    .monitor(getClass(), "changeToFollowedRoute", "Exception");
            return -1;
        }
        return 0;
    }

    @Override
    public int addWaypoint(PoiLatLng wayPoint) {
        if (PatchProxy.isSupport(new Object[]{wayPoint}, this, patchRedirect, false, "a6cd044934782d869b02468c34adb059", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{wayPoint}, this, patchRedirect, false, "a6cd044934782d869b02468c34adb059");
        }

        NaviLog.debug(TAG + " changeDestination");
        // Returns 2 when not navigating, 0 when the engine gives a positive request id, and 1
        // otherwise, including after any exception. The given point becomes the new end node, and
        // the engine's current way nodes are kept as via points.
        boolean isNavigationStarted = isSceneLocked();
        if (!isNavigationStarted) return 2;

        try {
            // The route flag is re-derived from the controller's scene level on each call, so a
            // level change takes effect on the next recalculation.
            int routeFlag = MtNaviUtils.toRouteFlag(naviRouteManager.getSceneLevel());
            NaviRouteNode end = MtNaviUtils.toRouteNode(wayPoint);

            List<NaviRouteNode> viaNodes
                    = MtNaviUtils.wayPointsToRouteNodes(navigator.getCommonData().getWayNodes());

            final CalcRouteOptions options = CalcRouteOptions.buildDrivingOptions(routeFlag);
            // 目的地更新后，优先使用原来的起点
            int startNaviId = navigator.calculateRoute(end, viaNodes, options);
            // The request id is recorded in requestTypes, the map shared with navigationWrapper,
            // under type 15 before the id is checked, so ids of 0 or below are stored as well.
            requestTypes.put(startNaviId, 15);
            if (startNaviId > 0) return 0;
        } catch (Exception e) {
            Statistic.param("Exception", ErrorStatistic.getMessage(e))
                    .monitor(getClass(), "changeDestination", "Exception");
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public int setWaypoints(List<PoiLatLng> wayPoints) {
        if (PatchProxy.isSupport(new Object[]{wayPoints}, this, patchRedirect, false, "4c159a6c1c5cf8a96d42427b3a5e2367", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{wayPoints}, this, patchRedirect, false, "4c159a6c1c5cf8a96d42427b3a5e2367");
        }
        NaviLog.debug(TAG + " changeWayPoints");

        // Same return codes as addWaypoint: 2 when not navigating, 0 for a positive request id, 1
        // otherwise.
        boolean isNavigationStarted = isSceneLocked();
        if (!isNavigationStarted) return 2;

        try {
            int routeFlag = MtNaviUtils.toRouteFlag(naviRouteManager.getSceneLevel());
            List<NaviRouteNode> viaPoints = MtNaviUtils.poiListToRouteNodes(wayPoints);

            // The engine's current end node is kept, and only the via points are replaced by the
            // converted list.
            NaviRouteNode end = navigator.getCommonData().getEndNode();
            final CalcRouteOptions options = CalcRouteOptions.buildDrivingOptions(routeFlag);

            int startNaviId = navigator.calculateRoute(end, viaPoints, options);
            // Type 16 marks a via-point-only change in requestTypes; addWaypoint uses 15 for
            // end-only changes and addWaypoints uses 17 for both.
            requestTypes.put(startNaviId, 16);

            // 0	正常返回，且该 requestId 的任务没有被取消
            if (startNaviId > 0) return 0;
        } catch (Exception e) {
            Statistic.param("Exception", ErrorStatistic.getMessage(e))
                    .monitor(getClass(), "changeWayPoints", "Exception");
            e.printStackTrace();
        }
        return 1;
    }


    /**
     * 更新途径点以及终点
     */
    @Override
    public int addWaypoints(PoiLatLng destinationPoint, List<PoiLatLng> wayPoints) {
        if (PatchProxy.isSupport(new Object[]{destinationPoint, wayPoints}, this, patchRedirect, false, "4cafbdb7e317b1908f249632a42cd224", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{destinationPoint, wayPoints}, this, patchRedirect, false, "4cafbdb7e317b1908f249632a42cd224");
        }
        NaviLog.debug(TAG + " changeDestinationAndWays");

        // Replaces both the end node and the via points in one request, with the same 2, 0 and 1
        // return codes as the two methods above.
        boolean isNavigationStarted = isSceneLocked();
        if (!isNavigationStarted) return 2;

        try {
            int routeFlag = MtNaviUtils.toRouteFlag(naviRouteManager.getSceneLevel());
            NaviRouteNode end = MtNaviUtils.toRouteNode(destinationPoint);
            List<NaviRouteNode> viaPoints = MtNaviUtils.poiListToRouteNodes(wayPoints);

            final CalcRouteOptions options = CalcRouteOptions.buildDrivingOptions(routeFlag);

            // 目的地更新后，优先使用原来的起点
            int startNaviId = navigator.calculateRoute(end, viaPoints, options);
            // Type 17 marks a combined destination and via-point change in the shared requestTypes
            // map.
            requestTypes.put(startNaviId, 17);

            // 0	正常返回，且该 requestId 的任务没有被取消
            if (startNaviId > 0) return 0;
        } catch (Exception e) {
            Statistic.param("Exception", ErrorStatistic.getMessage(e))
                    .monitor(getClass(), "changeDestinationAndWays", "Exception");
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public void putOption(String key, Object o) {
        if (PatchProxy.isSupport(new Object[]{key, o}, this, patchRedirect, false, "a1fdca82f9a8d1709a3c947d7cc3e56a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, o}, this, patchRedirect, false, "a1fdca82f9a8d1709a3c947d7cc3e56a");
            return;
        }
        NaviLog.debug(TAG + " setExtParam -> key: " + key + ", value: " + o);

        // After teardown the option is only reported. Otherwise it goes straight to
        // navigator.setExtParam; calculateRoute also routes every extra from NaviRouteParams
        // through here before requesting routes.
        if (isGuiding()) {
            Statistic.param("isDestroyed", String.valueOf(isGuiding()))
                    .monitor(getClass(), "setExtParam", "isDestroyed");
            return;
        }
        navigator.setExtParam(key, o);
    }

    @Override
    public int getIntOption(String key) {
        return 0;
    }

    @Override
    public int getOptionCode(String key) {
        return -1;
    }

    @Override
    public void pauseNavigation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6e71fdfa53b56c8476ce5d119c56c625", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6e71fdfa53b56c8476ce5d119c56c625");
            return;
        }
        // Delegates to the SDK's playNaviManual and changes no state in this class.
        navigator.playNaviManual();
    }

    @Override
    public boolean setAutoReroute(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "23a7bbf39f1d9cb7a20bfad6da43f8a3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "23a7bbf39f1d9cb7a20bfad6da43f8a3");
        }
        // The flag becomes the first argument of setUseInnerVoice, with the second always true.
        // The return value echoes the request rather than anything reported by the engine.
        navigator.setUseInnerVoice(enable, true);
        return enable;
    }

    @Override
    public void setGpsProvider(GpsProvider locationProvider) {
        if (PatchProxy.isSupport(new Object[]{locationProvider}, this, patchRedirect, false, "abf27e202d0223aa0d03d59c962aa6a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationProvider}, this, patchRedirect, false, "abf27e202d0223aa0d03d59c962aa6a8");
            return;
        }
        // Ignored once destroyed, so a provider cannot be attached after teardown.
        if (isGuiding()) {
            Statistic.param("isDestroyed", String.valueOf(isGuiding()))
                    .monitor(getClass(), "setExtraLocationProvider", "isDestroyed");
            return;
        }
        // Swapping providers during guidance stops the old one and starts the new one at once.
        // When not navigating, the new provider is not started here; onCalculateRouteSuccess
        // starts it on the next navigation start if useExtraLocation is set.
        if (extraLocationProvider != null && locationProvider != null && isSceneLocked()) {
            // 导航进行中切换位置提供者：停止旧的，启动新的
            extraLocationProvider.stop();
            locationProvider.start();
        }

        extraLocationProvider = locationProvider;

        if (extraLocationProvider != null) {
            // useExtraLocation is checked on every event rather than when the callback is
            // registered, so switching the data source affects forwarding immediately.
            extraLocationProvider.setCallback(new GpsEventListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onEntryEvent(NaviMapLocation location, int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{location, new Integer(code), message}, this, patchRedirect, false, "99a77e48f60f5b1efc573b00f39fbafd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{location, new Integer(code), message}, this, patchRedirect, false, "99a77e48f60f5b1efc573b00f39fbafd");
                        return;
                    }
                    if (useExtraLocation) {
                        // Each fix is forwarded into the engine through startNavigationWithParams,
                        // which converts it and feeds it to the SDK.
                        startNavigationWithParams(location, code, message);
                    }
                }

                @Override
                public void onStringEvent(String nativeString, int code, String msg) {
                    if (PatchProxy.isSupport(new Object[]{nativeString, new Integer(code), msg}, this, patchRedirect, false, "626b4ba897a87314338dd8f1b33d8762", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{nativeString, new Integer(code), msg}, this, patchRedirect, false, "626b4ba897a87314338dd8f1b33d8762");
                        return;
                    }
                    if (useExtraLocation) {
                        startNavigationWithCode(nativeString, code, msg);
                    }
                }
            });

            setSceneConfig(new EntryProvider() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public NaviMapLocation getEntry() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f8160731ffb54710ea0ef5cfdca975e1", 4611686018427387904L)) {
                        return (NaviMapLocation) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f8160731ffb54710ea0ef5cfdca975e1");
                    }
                    if (extraLocationProvider != null) {
                        return extraLocationProvider.getEntry();
                    }
                    return null;
                }
            });

        } else {
            // A null provider still replaces the stored one, so this call also detaches the
            // previous provider, but it is not stopped or given a null callback here.
            Statistic.param("mLocationProvider", "is null")
                    .monitor(getClass(), "setExtraLocationProvider", "mLocationProvider");
        }
    }

    @Override
    public void setSimulationMode(boolean isUseExtra) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isUseExtra ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "bc0f6a7fb5ee0fc99ae95e7cb7c367ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isUseExtra ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "bc0f6a7fb5ee0fc99ae95e7cb7c367ee");
            return;
        }
        // 导航进行中不允许切换位置数据来源
        if (!isSceneLocked()) {
            // The new value matters at the next navigation start, where it chooses between the
            // PLAYBACK and MT providers and whether the external provider is started. It also
            // gates provider event forwarding right away.
            this.useExtraLocation = isUseExtra;
        } else {
            NaviReporter.log(TAG, "setUseExtraLocationData -> navigator is be in progress");
        }
    }


    @NonNull
    public INavigator getNavigator() {
        // Marked non-null because the constructor assigns the field from Navigator.getInstance()
        // and nothing in this class reassigns it.
        return navigator;
    }

    public PoiLatLng getStartPoint() {
        // Start point of the last calculateRoute call, or null if no route has been requested yet.
        return startPoint;
    }

    @Override
    public void setNaviView(NaviViewApi view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "00267bfe826092645ea65b44af3c75a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "00267bfe826092645ea65b44af3c75a7");
            return;
        }
        // Without a navigator the view is neither stored nor bound; the failure is only reported
        // and logged.
        if (navigator == null) {
            Statistic.param("mMTSDKNavigator", "mMTSDKNavigator is null")
                    .monitor(getClass(), "bindNaviView", "mMTSDKNavigator");
            NaviReporter.log(TAG, "bindNaviView -> navigator is destroy");
            NaviLog.debug(TAG + " bindNaviView -> navigator is destroy");
            return;
        }
        // Only NaviViewProvider views are accepted; they are kept in naviViews so that stopping,
        // teardown and setPathPoints can reach them, and their inner view is bound to the engine.
        if (view instanceof NaviViewProvider) {
            NaviViewProvider mtNaviView = (NaviViewProvider) view;
            naviViews.add(mtNaviView);
            navigator.bindView(mtNaviView.getNaviView());
            NaviController naviController = view.getNavigator();
            // If the view's own controller reports navigation in progress, it is cast to
            // MtNavigator and marked started, so it must be an MtNavigator whenever it reports
            // isSceneLocked as true.
            if (naviController != null && naviController.isSceneLocked()) {
                ((MtNavigator) naviController).setAutoScene(true);
            } else {
                Statistic.param("navigator", "naviView is "
                        + (naviController != null ? (Object) Boolean.valueOf(naviController.isSceneLocked()) : "null"))
                        .monitor(getClass(), "bindNaviView", "naviView");
            }
        } else {
            Statistic.param("naviView", "naviView is not IMTNaviView")
                    .monitor(getClass(), "bindNaviView", "naviView");
        }
    }

    @Override
    public void detachNaviView(NaviViewApi view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "f03c0be761cef3b11d73e4e0ed02553e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "f03c0be761cef3b11d73e4e0ed02553e");
            return;
        }
        if (navigator == null) {
            Statistic.param("mMTSDKNavigator", "mMTSDKNavigator is null")
                    .monitor(getClass(), "unbindNaviView", "mMTSDKNavigator");
            NaviReporter.log(TAG, "bindNaviView -> navigator is destroy");
            NaviLog.debug(TAG + " bindNaviView -> navigator is destroy");
            return;
        }
        if (view instanceof NaviViewProvider) {
            NaviViewProvider mtNaviView = (NaviViewProvider) view;
            // Removes the view from the local list and unbinds its inner view from the engine,
            // mirroring setNaviView; other view types are only reported.
            naviViews.remove(mtNaviView);
            navigator.unbindView(mtNaviView.getNaviView());
        } else {
            Statistic.param("naviView", "naviView is not IMTNaviView")
                    .monitor(getClass(), "unbindNaviView", "naviView");
        }
    }

    public List<NaviEventListener> getFollowedRoutesListeners() {
        // Returns the live list, so callers that iterate it see the teardown's clear() and any
        // later add or remove calls.
        return followedRoutesListeners;
    }
    // 参数设置和引擎控制相关方法——————————————结束——————————————

    //endregion

    //region ********************  算路与出图相关方法  ********************

    // 算路与出图相关方法——————————————开始——————————————

    @Override
    public void calculateRouteLatLng(@NonNull @NotNull LatLng startPoint, @NonNull @NotNull LatLng endPoint, @Nullable @org.jetbrains.annotations.Nullable RouteCalcCallbackV2 callback) {
        if (PatchProxy.isSupport(new Object[]{startPoint, endPoint, callback}, this, patchRedirect, false, "c4244699335976c561ef43f1a59819f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startPoint, endPoint, callback}, this, patchRedirect, false, "c4244699335976c561ef43f1a59819f4");
            return;
        }
        // Converts both LatLng points to PoiLatLng. Because the callback is typed
        // RouteCalcCallbackV2, overload resolution sends this down the search-only path, which
        // returns routes without starting guidance.
        calculateRouteWithTraffic(null, AndroidUtils.toPoiLatLng(startPoint), null, AndroidUtils.toPoiLatLng(endPoint), callback);
    }

    @Override
    public void calculateRouteLatLng(@NonNull @NotNull LatLng startPoint, @NonNull @NotNull LatLng endPoint, @Nullable @org.jetbrains.annotations.Nullable NaviCallback callback) {
        if (PatchProxy.isSupport(new Object[]{startPoint, endPoint, callback}, this, patchRedirect, false, "ca779958049729143e9f99342103f68f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startPoint, endPoint, callback}, this, patchRedirect, false, "ca779958049729143e9f99342103f68f");
            return;
        }
        // The NaviCallback overload takes the other chain, which ends in the
        // calculateRouteWithParams that starts navigation once a route is chosen.
        calculateRouteWithTraffic(null, AndroidUtils.toPoiLatLng(startPoint), null, AndroidUtils.toPoiLatLng(endPoint), callback);
    }

    @Override
    public void calculateRoute(@NonNull @NotNull PoiLatLng startPoint, @NonNull @NotNull PoiLatLng endPoint, @Nullable @org.jetbrains.annotations.Nullable RouteCalcCallbackV2 callback) {
        if (PatchProxy.isSupport(new Object[]{startPoint, endPoint, callback}, this, patchRedirect, false, "afff44094bfb1ebdf5bfe0159b74b985", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startPoint, endPoint, callback}, this, patchRedirect, false, "afff44094bfb1ebdf5bfe0159b74b985");
            return;
        }
        // Same search-only chain without pass or via points; the static type of the callback alone
        // picks the overload.
        calculateRouteWithTraffic(null, startPoint, null, endPoint, callback);
    }

    @Override
    public void calculateRoute(@NonNull @NotNull PoiLatLng startPoint, @NonNull @NotNull PoiLatLng endPoint, @Nullable @org.jetbrains.annotations.Nullable NaviCallback callback) {
        if (PatchProxy.isSupport(new Object[]{startPoint, endPoint, callback}, this, patchRedirect, false, "b4d88a84644a5ade479bf2a4c68af6fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startPoint, endPoint, callback}, this, patchRedirect, false, "b4d88a84644a5ade479bf2a4c68af6fa");
            return;
        }
        // Starts navigation between the two points once a route is chosen, through the
        // NaviCallback chain.
        calculateRouteWithTraffic(null, startPoint, null, endPoint, callback);
    }

    @Override
    public void calculateRouteWithViaPoints(@NonNull @NotNull PoiLatLng startPoint, @Nullable @org.jetbrains.annotations.Nullable List<PoiLatLng> viaPoints, @NonNull @NotNull PoiLatLng endPoint, @Nullable @org.jetbrains.annotations.Nullable RouteCalcCallbackV2 callback) {
        if (PatchProxy.isSupport(new Object[]{startPoint, viaPoints, endPoint, callback}, this, patchRedirect, false, "dfedcfc2742c7f88217a1478630a1871", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startPoint, viaPoints, endPoint, callback}, this, patchRedirect, false, "dfedcfc2742c7f88217a1478630a1871");
            return;
        }
        // Via points are passed through unchanged and may be null; calculateRoute converts them
        // with poiListToRouteNodes.
        calculateRouteWithTraffic(null, startPoint, viaPoints, endPoint, callback);
    }

    @Override
    public void calculateRouteWithViaPoints(@NonNull @NotNull PoiLatLng startPoint, @Nullable @org.jetbrains.annotations.Nullable List<PoiLatLng> viaPoints, @NonNull @NotNull PoiLatLng endPoint, @Nullable @org.jetbrains.annotations.Nullable NaviCallback callback) {
        if (PatchProxy.isSupport(new Object[]{startPoint, viaPoints, endPoint, callback}, this, patchRedirect, false, "1ef0a2c4266da352f612a04cc69b9a81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startPoint, viaPoints, endPoint, callback}, this, patchRedirect, false, "1ef0a2c4266da352f612a04cc69b9a81");
            return;
        }
        // Navigation-start variant with via points; the null first argument means no trace of pass
        // points.
        calculateRouteWithTraffic(null, startPoint, viaPoints, endPoint, callback);
    }

    @Override
    public void calculateRouteWithTraffic(@Nullable @org.jetbrains.annotations.Nullable List<LocationFix> passPoints, @NonNull @NotNull PoiLatLng startPoint, @Nullable @org.jetbrains.annotations.Nullable List<PoiLatLng> viaPoints, @NonNull @NotNull PoiLatLng endPoint, @Nullable @org.jetbrains.annotations.Nullable RouteCalcCallbackV2 callback) {
        if (PatchProxy.isSupport(new Object[]{passPoints, startPoint, viaPoints, endPoint, callback}, this, patchRedirect, false, "917bc1ea033d9620dacc5537ed4d6141", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{passPoints, startPoint, viaPoints, endPoint, callback}, this, patchRedirect, false, "917bc1ea033d9620dacc5537ed4d6141");
            return;
        }
        // Wraps pass and via points in a NaviRouteParams with no extras, so putOption is not
        // called for this request.
        NaviRouteParams params = new NaviRouteParams();
        params.setPassPoints(passPoints);
        params.setViaPoints(viaPoints);

        calculateRouteWithParams(startPoint, endPoint, params, callback);
    }

    @Override
    public void calculateRouteWithTraffic(@Nullable @org.jetbrains.annotations.Nullable List<LocationFix> passPoints, @NonNull @NotNull PoiLatLng startPoint, @Nullable @org.jetbrains.annotations.Nullable List<PoiLatLng> viaPoints, @NonNull @NotNull PoiLatLng endPoint, @Nullable @org.jetbrains.annotations.Nullable NaviCallback callback) {
        if (PatchProxy.isSupport(new Object[]{passPoints, startPoint, viaPoints, endPoint, callback}, this, patchRedirect, false, "0f531e682604c4c93f9fcccea97f0813", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{passPoints, startPoint, viaPoints, endPoint, callback}, this, patchRedirect, false, "0f531e682604c4c93f9fcccea97f0813");
            return;
        }
        // Same packing as the RouteCalcCallbackV2 overload, but the request then flows into the
        // navigation-start branch.
        NaviRouteParams params = new NaviRouteParams();
        params.setPassPoints(passPoints);
        params.setViaPoints(viaPoints);

        calculateRouteWithParams(startPoint, endPoint, params, callback);
    }

    @Override
    public void calculateRouteWithParams(@NonNull PoiLatLng startPoint, @NonNull PoiLatLng endPoint, @Nullable NaviRouteParams params, @Nullable RouteCalcCallbackV2 callback) {
        if (PatchProxy.isSupport(new Object[]{startPoint, endPoint, params, callback}, this, patchRedirect, false, "354235061b86e6d91632fa5d9b7c2ad7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startPoint, endPoint, params, callback}, this, patchRedirect, false, "354235061b86e6d91632fa5d9b7c2ad7");
            return;
        }

        NaviLog.debug("searchRoute -> startPoint");
        // Reported as a route search; the NaviCallback overload reports a navigation start
        // instead.
        NaviReporter.reportSearchRoute(context, 4, platform);

        // 是否检查目的地为空
        if (startPoint == null || endPoint == null || callback == null) {
            NaviReporter.log(TAG, "searchRoute -> startPoint or endPoint or callback is null");
            NaviLog.debug("searchRoute -> startPoint or endPoint or callback is null");

            NaviError error = NaviErrors.searchFailedError();
            Statistic.param("startPoint", "is:" + startPoint)
                    .param("endPoint", "is:" + endPoint)
                    .param("callback", "is:" + callback)
                    .param("naviErrorCode", error.code)
                    .param("naviErrorMsg", error.message)
                    .param("naviErrorDetail", error.detail)
                    .monitor(getClass(), "searchRoute", "null_check");

            if (callback != null) {
                callback.onError(error);
            }
            return;
        }

        NaviReporter.log(TAG,
                        "searchRoute -> startPoint: " + startPoint.toString() + ", endPoint: "
                                + endPoint.toString());
        // isGuiding returns the destroyed flag, so this branch rejects searches made after the
        // full teardown.
        if (isGuiding()) {
            NaviLog.debug("searchRoute -> navigator has been destroyed");
            NaviReporter.log(TAG, "searchRoute -> navigator has been destroyed");

            NaviError naviError = NaviErrors.naviDestroyedError();
            Statistic.param("isDestroyed", String.valueOf(isGuiding()))
                    .param("naviErrorCode", naviError.code)
                    .param("naviErrorMsg", naviError.message)
                    .param("naviErrorDetail", naviError.detail)
                    .monitor(getClass(), "searchRoute", "isDestroyed");

            if (callback != null) {
                callback.onError(naviError);
            }
            return;
        }

        // 开始算路
        calculateRoute(startPoint, endPoint, params, callback, false);
    }

    @Override
    public void calculateRouteWithParams(@NonNull PoiLatLng startPoint, @NonNull PoiLatLng endPoint, @Nullable NaviRouteParams params, @Nullable NaviCallback callback) {
        if (PatchProxy.isSupport(new Object[]{startPoint, endPoint, params, callback}, this, patchRedirect, false, "334e1e7d345494620a0147287c0273f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startPoint, endPoint, params, callback}, this, patchRedirect, false, "334e1e7d345494620a0147287c0273f3");
            return;
        }

        // A null callback is allowed on this path: failures are then only reported, and the
        // request still runs if both points are present.
        NaviReporter.reportStartNavi(context, 4, platform);

        if (startPoint == null || endPoint == null) {
            Statistic.param("startPoint", "is: " + startPoint)
                    .param("endPoint", "is: " + endPoint)
                    .param("callback", "is: " + callback)
                    .monitor(getClass(), "poi_startNavigation", "null_check");
            NaviLog.debug("startNavigation -> startPoint or endPoint is null");
            NaviReporter.log(TAG, "startNavigation -> startPoint or endPoint is null");

            NaviError error = NaviErrors.searchFailedError();
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }

        NaviReporter.log(TAG,
                "startNavigation -> startPoint: " + startPoint.toString() + ", endPoint: "
                        + endPoint.toString());
        if (isGuiding()) {
            NaviLog.debug("startNavigation -> navigator has been destroyed");
            NaviReporter.log(TAG, "startNavigation -> navigator has been destroyed");

            NaviError naviError = NaviErrors.naviDestroyedError();
            Statistic.param("isDestroyed", String.valueOf(isGuiding()))
                    .param("naviErrorCode", naviError.code)
                    .param("naviErrorMsg", naviError.message)
                    .param("naviErrorDetail", naviError.detail)
                    .monitor(getClass(), "poi_startNavigation", "isDestroyed");

            if (callback != null) {
                callback.onError(naviError);
            }
            return;
        }

        // 已在导航中则先停止当前导航
        if (isInitialized()) {
            Statistic.param("isNavigationStarted", String.valueOf(isInitialized()))
                    .monitor(getClass(), "poi_startNavigation", "isNavigationStarted");
            getSceneLevel();
        }

        // A fresh timestamp makes every listener and chooser callback from an earlier start stale.
        // For example, a start at 1000 followed by a restart at 2000 leaves the first chooser
        // callback holding 1000, which no longer equals 2000, so it returns without starting
        // guidance.
        startNaviId = System.currentTimeMillis();
        // The true flag sends successful results through the filter and chooser and then into
        // startNavigation.
        calculateRoute(startPoint, endPoint, params, callback, true);
    }


    // 算路与出图相关方法——————————————结束——————————————
    //endregion

    //region ********************  基础数据获取相关方法  ********************
    // 基础数据获取相关方法——————————————开始——————————————
    @Override
    public boolean isInitialized() {
        // Reports the flag set by setAutoScene and setNaviView, not the engine's own state;
        // isSceneLocked asks the engine.
        return navigationStarted;
    }

    @Override
    public boolean isSceneLocked() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2130ff2187317aa34234bc62c31e9fc2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2130ff2187317aa34234bc62c31e9fc2");
        }
        // Asks the SDK's common data whether it is navigating; false when there is no navigator.
        return navigator == null ? false : navigator.getCommonData().isNavigating();
    }

    @Override
    public boolean getScene() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4fd7f78126ee82a4ad5be9f7c20b6d3a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4fd7f78126ee82a4ad5be9f7c20b6d3a");
        }
        // Switches the engine's parallel road with argument 1 and always returns false.
        navigator.switchParallelRoad(1);
        return false;
    }

    @Override
    public boolean isCalculating() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "423028658d9024d340766f52af996e6a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "423028658d9024d340766f52af996e6a");
        }
        // Switches the engine's parallel road with argument 2 and always returns false, whatever
        // the engine is doing.
        navigator.switchParallelRoad(2);
        return false;
    }

    // 基础数据获取相关方法——————————————结束——————————————
    //endregion

    //region ********************  导航控制相关方法  ********************
    // 导航控制相关方法——————————————开始——————————————
    @Override
    public void getSceneLevel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7deaf656ee3231b7606d8205fe4ecabe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7deaf656ee3231b7606d8205fe4ecabe");
            return;
        }
        NaviReporter.log(TAG, "stopNavigation");
        NaviLog.debug("stopNavigation");
        // Local state is reset first, so a route choice or calculation result still in flight
        // fails isCurrentStartNavi from this point on.
        navigationStarted = false;
        startNaviId = INVALID_ID;

        // A missing provider is only reported, and the stop routine carries on.
        if (extraLocationProvider != null) {
            extraLocationProvider.stop();
        } else {
            Statistic.param("mLocationProvider", "mLocationProvider is null")
                    .monitor(getClass(), "stopNavigation", "mLocationProvider");
        }

        // Without a navigator the engine and views are left untouched, but the local flags above
        // are already reset.
        if (navigator == null) {
            Statistic.param("mMTSDKNavigator", "mMTSDKNavigator is null")
                    .monitor(getClass(), "stopNavigation", "mMTSDKNavigator");
            NaviReporter.log(TAG, "stopNavigation -> navigator is destroy");
            return;
        }

        setAutoScene(false);
        if (navigator != null) {
            // Stops guidance and then the SDK's location manager, so neither the engine nor the
            // location source keeps running.
            navigator.stopNavigation();
            navigator.getLocationManager().stop();
        }

        // Every attached view has its NaviViewController settings reset and its map cleared;
        // getNaviViewSetting must return a NaviViewController or the cast throws.
        for (NaviViewProvider naviView : naviViews) {
            if (naviView != null) {
                ((NaviViewController) naviView.getNaviViewSetting()).reset();
                naviView.getNaviView().clearMap();
            }
        }
    }

    @Override
    public void startNavigation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1554c78037c5ba2081979362061079fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1554c78037c5ba2081979362061079fb");
            return;
        }

        // Guarded so the teardown runs at most once; destroyed is only set at the very end, so the
        // calls below still pass their own isGuiding checks.
        if (isGuiding()) {
            Statistic.param("isDestroyed", String.valueOf(isGuiding()))
                    .monitor(getClass(), "destroyFully", "isDestroyed");
            return;
        }
        NaviReporter.log(TAG, "destroyFully");
        NaviLog.debug(TAG + " destroyFully");

        // The provider is stopped and has its callback removed, so no more fixes reach
        // startNavigationWithParams.
        if (extraLocationProvider != null) {//位置提供者停止并移除
            extraLocationProvider.stop();
            extraLocationProvider.setCallback(null);
            extraLocationProvider = null;
        }

        if (navigationWrapper != null) {
            // Runs before destroyed is set, so the isGuiding guard in setRouteChooser passes and
            // the chooser is cleared.
            setRouteChooser(null);
            // The wrapper is detached from both SDK listener lists that the constructor registered
            // it with, then asked to refresh its view.
            navigator.removeNavigationListener(navigationWrapper);//移除导航监听器
            navigator.removeParallelRoadListener(navigationWrapper);
            navigationWrapper.refreshView();
        }

        try {
            Iterator<NaviViewProvider> iterator = naviViews.iterator();
            while (iterator != null && iterator.hasNext()) {
                NaviViewProvider naviView = iterator.next();

                if (naviView != null) {
                    // Each view is destroyed with false. A failure in any view's onDestroy is
                    // caught, reported and skips the remaining views, but the teardown continues.
                    naviView.onDestroy(false);
                }
            }
        } catch (Exception e) {
            Statistic.param("Exception", ErrorStatistic.getMessage(e))
                    .monitor(getClass(), "destroyFully", "IMTNaviView_destroy");
            e.printStackTrace();
        }

        followedRoutesListeners.clear();
        // Clearing the views before getSceneLevel leaves its view loop nothing to reset, since the
        // views were already destroyed above.
        naviViews.clear();

        // Reuses the stop routine to clear the flags, stop the provider and stop the engine and
        // its location manager.
        getSceneLevel();// 停止导航并清除地图

        navigator.removeCalculateRouteListener(calculateRouteListener);

        // The SDK singleton is destroyed only after this object's calculation listener has been
        // removed from it.
        Navigator.instanceDestroy();
        // Clearing INSTANCE means the next getInstance builds a new MtNavigator, which fetches a
        // new Navigator instance in its constructor.
        INSTANCE = null;
        context = null;
        destroyed = true;
    }

    @Override
    public void destroy() {

    }


    @Override
    public boolean startNavigationWithParams(NaviMapLocation location, int code, String message) {
        if (PatchProxy.isSupport(new Object[]{location, new Integer(code), message}, this, patchRedirect, false, "8dbb3e1f08394f826d458cf933533f5e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{location, new Integer(code), message}, this, patchRedirect, false, "8dbb3e1f08394f826d458cf933533f5e");
        }

        // Entry point for external location fixes, called by the provider callback when
        // useExtraLocation is on. It returns true only when the fix was handed to the engine.
        NaviLog.debug("MTNavigator#onLocationChanged, location: " + (location == null ? "null" : location.toString()) + ", error: " + code + ", reason: " + message
                + ", isDestroyed: " + destroyed);
        if (isGuiding()) {
            Statistic.param("isDestroyed", String.valueOf(isGuiding()))
                    .monitor(getClass(), "onLocationChanged", "isDestroyed");
            return false;
        }

        if (navigator == null) {
            Statistic.param("mMTSDKNavigator", "navigator is destroy")
                    .monitor(getClass(), "onLocationChanged", "mMTSDKNavigator");
            NaviReporter.log(TAG, "onLocationChanged -> navigator is destroy");
            return false;
        }

        // A null fix is reported and the engine is not updated.
        if (location == null) {
            Statistic.param("location", "location is null")
                    .monitor(getClass(), "onLocationChanged", "location");
            return false;
        }

        // The fix is converted by MtNaviUtils.toNaviLocation and passed with CoordinateType.GCJ,
        // so providers must supply coordinates in that system.
        navigator.updateLocation(MtNaviUtils.toNaviLocation(location), CoordinateType.GCJ);
        return true;
    }

    // 导航控制相关方法——————————————结束——————————————

    private void startNavigation(String routeId, int routeIndex, NaviPath naviPath,
            final NaviCallback callback) {
        if (PatchProxy.isSupport(new Object[]{routeId, new Integer(routeIndex), naviPath, callback}, this, patchRedirect, false, "10e0e9bfbdadf46ad3b96caa9f661905", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeId, new Integer(routeIndex), naviPath, callback}, this, patchRedirect, false, "10e0e9bfbdadf46ad3b96caa9f661905");
            return;
        }

        // routeIndex is only logged; the route is selected by parsing routeId as a long.
        NaviLog.debug(TAG + " MeiTuanNavigator#startNavigation, routeId: " +
                routeId + ", routeIndex: " + routeIndex);

        // With no navigator or no path, the method returns before onStartNavigation, so the caller
        // gets neither a start nor an error callback.
        if (navigator == null || naviPath == null) {
            Statistic.param("mMTSDKNavigator", "is: " + navigator)
                    .param("naviPath", "is: " + naviPath)
                    .param("routeId", "is: " + routeId)
                    .monitor(getClass(), "startNavigation", "null_check");
            NaviReporter.log(TAG, "startNavigation -> navigator is destroy");
            NaviLog.debug(TAG + " startNavigation -> navigator is destroy");
            return;
        }

        long currentTime = System.currentTimeMillis();

        if (callback != null) {
            // The caller is told that navigation has started before the engine is asked to start;
            // if the engine call then throws, the exception is only reported and not passed to the
            // callback.
            callback.onStartNavigation();
        }

        // Emulated guidance is chosen when the controller's scene is active or when the debugger's
        // persist flag is set; otherwise real guidance runs.
        if (naviRouteManager.isSceneActive()
                || UnityDebugger.getInstance()
                .isPersistFlagAccess("UNITY_DEBUGGER_NAVIGATION_FORCE_EMULATOR")) {
            // 模拟导航
            try {
                // Long.valueOf throws on a null or non-numeric routeId; the catch below reports
                // it, and guidance does not start.
                navigator.setRouteSelectedId(Long.valueOf(routeId));
                navigator.startNavigation(NAVI_TYPE_EMULATOR);
            } catch (Exception e) {
                Statistic.param("naviType", NAVI_TYPE_EMULATOR)
                        .param("Exception", ErrorStatistic.getMessage(e))
                        .monitor(getClass(), "startNavigation", "Exception");
                e.printStackTrace();
            }
        } else {
            currentTime = System.currentTimeMillis();

            // 真实导航
            try {
                NaviReporter.startNaviTimer(context, 4, platform);
                NaviReporter.log(TAG, "startNavigation -> real start navigation");

                navigator.setRouteSelectedId(Long.valueOf(routeId));

                // Only the real branch pushes the chosen path's road conditions to the engine
                // before starting.
                navigator.updateRoadConditionToRoute(naviPath);

                // 使用外部位置数据时切换为回放位置源，否则使用美团定位
                ILocationManager.LocationProviderType locationProviderType
                        = useExtraLocation ? ILocationManager.LocationProviderType.PLAYBACK
                        : ILocationManager.LocationProviderType.MT;
                // The location source is switched before startNavigation so that the engine's
                // first fixes already come from the selected source: PLAYBACK when external data
                // is in use, MT otherwise.
                navigator.getLocationManager().switchLocationProvider(locationProviderType);

                navigator.startNavigation(NAVI_TYPE_REAL);
            } catch (Exception e) {
                Statistic.param("naviType", NAVI_TYPE_REAL)
                        .param("Exception", ErrorStatistic.getMessage(e))
                        .monitor(getClass(), "startNavigation", "Exception");
                e.printStackTrace();
            }
        }
    }


    private boolean isCurrentStartNavi(long startNaviId) {
        if (PatchProxy.isSupport(new Object[]{new Long(startNaviId)}, this, patchRedirect, false, "d63004c2114c5993c3892c4663a4d587", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Long(startNaviId)}, this, patchRedirect, false, "d63004c2114c5993c3892c4663a4d587");
        }
        // True only when the captured id equals the current field and is not INVALID_ID. For
        // example, captured 1000 with the field at 1000 passes, but after getSceneLevel sets the
        // field to -1 the same callback fails.
        return startNaviId == this.startNaviId && startNaviId != INVALID_ID;
    }

    /**
     * Rebuilds the path list after a filter so that path i belongs to route i of the filtered
     * list.
     */
    private List<NaviPath> alignPaths(List<NaviPath> paths, List<NaviRouteInfo> before,
            List<NaviRouteInfo> after) {
        List<NaviPath> aligned = new ArrayList<>();
        for (NaviRouteInfo route : after) {
            // Matching uses indexOf, so it depends on NaviRouteInfo.equals. For example, before
            // [A,B,C] with paths [pA,pB,pC], filtered to [A,C], gives indexes 0 and 2 and so
            // [pA,pC]. A route missing from before, or a null paths list, yields a null slot.
            int index = before.indexOf(route);
            aligned.add(paths != null && index >= 0 && index < paths.size() ? paths.get(index) : null);
        }
        return aligned;
    }

    @Override
    public boolean startNavigationWithCode(String nativeString, int code, String msg) {
        return false;
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public boolean isArrived() {
        return true;
    }

    @Override
    public boolean isRerouting() {
        return false;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public void setSceneConfig(@Nullable @org.jetbrains.annotations.Nullable EntryProvider entryProvider) {

    }

    //endregion

    //region ********************  导航引擎 callback、View callback 方法  ********************
    private SparseArray<Integer> requestTypes = new SparseArray<>();

    //region ********************  引擎回调和跳转设置相关  ********************
    // 引擎回调和跳转设置相关——————————————开始——————————————
    @Override
    public void addNavigationListener(INavigationListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "ac06fe01e942388095e028d8e5d5fe10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "ac06fe01e942388095e028d8e5d5fe10");
            return;
        }
        // Listeners are refused after teardown and only reported.
        if (isGuiding()) {
            Statistic.param("isDestroyed", String.valueOf(isGuiding()))
                    .monitor(getClass(), "addNavigationListener", "isDestroyed");
            return;
        }
        if (listener != null) {
            // A non-null listener gets onNaviStarted right away, before it is registered with the
            // wrapper.
            listener.onNaviStarted();
        } else {
            Statistic.param("listener", "listener is null ")
                    .monitor(getClass(), "addNavigationListener", "listener");
        }


        // Registration is delegated to the wrapper, which receives the SDK events. A null listener
        // is reported above and still passed on here.
        if (navigationWrapper != null) {
            navigationWrapper.addNavigationListener(listener);
        } else {
            Statistic.param("mtNavigationWrappedListener", "mtNavigationWrappedListener is null ")
                    .monitor(getClass(), "addNavigationListener", "mtNavigationWrappedListener");
        }
    }

    @Override
    public void removeNavigationListener(INavigationListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "301009ae0888fb3189a5ba149eae2f7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "301009ae0888fb3189a5ba149eae2f7f");
            return;
        }
        if (navigationWrapper != null) {
            // Removal goes through the same wrapper that holds the listeners; this class keeps no
            // list of its own.
            navigationWrapper.removeNavigationListener(listener);
        } else {
            Statistic.param("mtNavigationWrappedListener", "mtNavigationWrappedListener is null ")
                    .monitor(getClass(), "removeNavigationListener", "mtNavigationWrappedListener");
        }
    }

    // 引擎回调和跳转设置相关——————————————结束——————————————
    //endregion

    //region ********************  自定义算路相关方法  ********************
    // 自定义算路相关方法—————————————— 开始 ——————————————

    @Override
    public void setRouteChooser(RouteChooser chooser) {
        if (PatchProxy.isSupport(new Object[]{chooser}, this, patchRedirect, false, "e49405ddd50fc0d572ae2fb4247e0296", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{chooser}, this, patchRedirect, false, "e49405ddd50fc0d572ae2fb4247e0296");
            return;
        }
        // The chooser cannot be changed after teardown. A null chooser is accepted and later
        // replaced by FIRST_ROUTE at use.
        if (isGuiding()) {
            Statistic.param("isDestroyed", String.valueOf(isGuiding()))
                    .monitor(getClass(), "setNaviRouteChooser", "isDestroyed");
            return;
        }
        routeChooser = chooser;
    }

    @Nullable
    @Override
    public NaviRouteInfo getCurrentRoute() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "392b75b2d12c05818c09d38fdfb76675", 4611686018427387904L)) {
            return (NaviRouteInfo) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "392b75b2d12c05818c09d38fdfb76675");
        }
        // After teardown no route is returned, and the engine is not queried.
        if (isGuiding()) {
            Statistic.param("isDestroyed", String.valueOf(isGuiding()))
                    .monitor(getClass(), "getCurrentNaviRoute", "isDestroyed");
            return null;
        }

        NaviPath naviPath = navigator.getCurrentRoute();
        if (naviPath == null) {
            Statistic.param("naviPath", "naviPath is null")
                    .monitor(getClass(), "getCurrentNaviRoute", "naviPath");
            return null;
        }

        // Converts the engine's current path using its own routeId. The duration is then
        // overwritten with the wrapper's getRouteStatus value, so it reflects the wrapper rather
        // than the path.
        NaviRouteInfo routeInfo = MtNaviUtils
                .toNaviRouteInfo(naviPath.routeId, naviPath);
        if (routeInfo != null) {
            NaviListenerWrapper wrapper = navigationWrapper;
            if (wrapper != null) {
                routeInfo.setDuration(wrapper.getRouteStatus());
            }
        }

        return routeInfo;
    }

    @Override
    public boolean isGuiding() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1a29b58099e12c4eacfa3c13fa49306f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1a29b58099e12c4eacfa3c13fa49306f");
        }
        // Logs on every call, and this method is called by most setters and callbacks.
        NaviLog.debug("isDestroyed ==" + destroyed);
        return destroyed;
    }

    @Override
    public void setRouteFilter(RouteFilter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, patchRedirect, false, "d83136ae9d657a9f5ade255312d71030", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, patchRedirect, false, "d83136ae9d657a9f5ade255312d71030");
            return;
        }
        // The filter cannot be changed after teardown. A null filter disables filtering, so
        // onCalculateRouteSuccess passes the engine's routes unfiltered to the chooser.
        if (isGuiding()) {
            Statistic.param("isDestroyed", String.valueOf(isGuiding())).monitor(getClass(), "setNaviRouteFilter", "isDestroyed");
            return;
        }
        routeFilter = filter;
    }

    @Override
    public void setPathPoints(List<LatLng> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "4d2abc93f2e50d215a91cc489dd35982", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "4d2abc93f2e50d215a91cc489dd35982");
            return;
        }
        // The point list goes to every attached view's NaviViewController; views must expose that
        // type through getNaviViewSetting or the cast throws.
        for (NaviViewProvider mNaviView : naviViews) {
            if (mNaviView != null) {
                ((NaviViewController) mNaviView.getNaviViewSetting()).setRemainOverviewExtraPointList(list);
            }
        }

    }

    public void setWayPoints(List<WayPointInfo> navi_way_point_infos) {
        if (PatchProxy.isSupport(new Object[]{navi_way_point_infos}, this, patchRedirect, false, "79b973a94549a5c7c0694ac8114d439f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{navi_way_point_infos}, this, patchRedirect, false, "79b973a94549a5c7c0694ac8114d439f");
            return;
        }
        // When ListUtils.isEmpty reports the list empty the count is 0, otherwise it is the list
        // size; for example three WayPointInfo entries give 3.
        if (ListUtils.isEmpty(navi_way_point_infos)) {
            wayPointCount = 0;
        } else {
            wayPointCount = navi_way_point_infos.size();  //获取使用者设置了多少途经点
        }
    }


    // 自定义算路相关方法—————————————— 结束——————————————
    //endregion

    //region ********************  算路细节方法  ********************
    // 算路细节方法—————————————— 开始 ——————————————
    private void calculateRoute(PoiLatLng startPoint, PoiLatLng endPoint, NaviRouteParams params,
            final NaviCallback routeCallback, boolean isSearchAndNavi) {
        if (PatchProxy.isSupport(new Object[]{startPoint, endPoint, params, routeCallback, new Byte(isSearchAndNavi ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "22e6dc59d25d5738f55ef9972a690313", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startPoint, endPoint, params, routeCallback, new Byte(isSearchAndNavi ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "22e6dc59d25d5738f55ef9972a690313");
            return;
        }
        NaviLog.debug(TAG + " calculateRoute");
        try {
            NaviReporter.log(TAG, "calculateRoute -> start calculate route");

            // Reported as a search start for both plain searches and navigation starts; the outer
            // methods report which kind.
            NaviReporter.startNaviSearch(context, 4, platform);
            //记录起点
            this.startPoint = startPoint;

            NaviLog.debug(TAG + " start--->" + startPoint);
            NaviLog.debug(TAG + " end--->" + endPoint);

            // Both endpoints are converted before the params are read, so a conversion failure
            // here skips the inner handling and lands in the outer catch.
            NaviRouteNode start = MtNaviUtils.toRouteNode(startPoint);
            NaviRouteNode end;
            end = MtNaviUtils.toRouteNode(endPoint);

            List<NaviRouteNode> viaNodes = null;
            List<LocationFix> trafficPoints = null;

            // Param handling has its own catch: a failure while converting via points or applying
            // extras is reported, and the route is still requested with whatever was set before
            // the failure.
            try {
                if (params != null) {
                    trafficPoints = params.getPassPoints();
                    viaNodes = MtNaviUtils.poiListToRouteNodes(params.getViaPoints()); // 针对多个途经点

                    //针对设置的参数 进行处理
                    Map<String, Object> map = params.getExtras();
                    if (map != null) {
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            // Each extra is applied through putOption and so reaches
                            // navigator.setExtParam before the route request, letting it affect
                            // this calculation.
                            putOption(entry.getKey(), entry.getValue());
                        }
                    }
                }
            } catch (Exception ex) {
                Statistic.param("Exception", ErrorStatistic.getMessage(ex))
                        .monitor(this.getClass(), "calculateRoute", "transform");
                NaviLog.debug(TAG + " appInfo Exception==" + ex.getMessage());
            }

            int sceneLevel = naviRouteManager.getSceneLevel();
            // The route flag comes from the controller's current scene level, the same derivation
            // the waypoint methods use.
            int routeFlag = MtNaviUtils.toRouteFlag(sceneLevel);

            // The previous listener is removed first, so an older request's callback stops
            // receiving results; the new listener captures this callback, the search-or-navigate
            // flag and the current startNaviId.
            navigator.removeCalculateRouteListener(calculateRouteListener);
            calculateRouteListener = new CalculateRouteListenerImpl(routeCallback,
                    isSearchAndNavi, startNaviId);
            navigator.addCalculateRouteListener(calculateRouteListener);

            final CalcRouteOptions options = CalcRouteOptions.buildDrivingOptions(routeFlag);

            // Car info is only set when the notice has non-empty text: the text becomes the car
            // number, the type is clamped by MtNaviUtils.clampCode, and isVisible becomes the
            // restriction flag.
            NaviNotice naviNotice = ((NaviControllerImpl) naviRouteManager).getNaviEntry();
            if (naviNotice != null && !TextUtils.isEmpty(naviNotice.getText())) {
                CarInfo carInfo = new CarInfo();
                carInfo.setCarNumber(naviNotice.getText());
                carInfo.setCarType(MtNaviUtils.clampCode(naviNotice.getType()));
                carInfo.setRestriction(naviNotice.isVisible());
                navigator.setCarInfo(carInfo);
            }

            // Only a bearing from 0 to 360 inclusive is applied to the start node. For example,
            // 90.0 is passed on, while -1.0 or 400.0 leave the start without a direction.
            if (startPoint.bearing >= 0.0F && startPoint.bearing <= 360.0F) {
                start.setDirection(startPoint.bearing);
            }

            NaviReporter.startSearchRoute(context, 4, platform);
            // With pass points, each fix becomes a route node carrying its coordinates, time,
            // accuracy and TBT coordinates; setSpeed receives getAltitude and setDirection
            // receives getSpeed. The start node is appended last, and the list-based
            // calculateRoute overload is used.
            if (trafficPoints != null && !trafficPoints.isEmpty()) {
                List<NaviRouteNode> wayPoints = new ArrayList<>();
                for (LocationFix point : trafficPoints) {
                    NaviRouteNode wayPoint
                            = new NaviRouteNode(point.getLatitude(), point.getLongitude());
                    wayPoint.setTime(point.getTime());
                    wayPoint.setSpeed(point.getAltitude());
                    wayPoint.setAccuracy(point.getAccuracy());
                    wayPoint.setTbtLatLng(new NaviLatLng(point.getLatitude(), point.getLongitude()));
                    wayPoint.setDirection(point.getSpeed());
                    wayPoints.add(wayPoint);
                }
                wayPoints.add(start);
                int startId = navigator.calculateRoute(wayPoints, end, viaNodes, options);
                // Only a negative request id counts as a failed launch here, reported as 30001 and
                // passed to the callback. All other outcomes arrive later through
                // calculateRouteListener.
                if (startId < 0) {
                    if (routeCallback != null) {
                        // 发起算路失败时直接返回错误
                        NaviReporter.reportNaviSearchError(context, 4, platform, 30001, "发起算路失败");
                        routeCallback.onError(NaviErrors.searchFailedError());
                    }
                }
            } else {
                // Without pass points, a single start node is sent together with the end and via
                // nodes.
                int startId = navigator.calculateRoute(start, end, viaNodes, options);
                if (startId < 0) {
                    if (routeCallback != null) {
                        // 发起算路失败时直接返回错误
                        NaviReporter.reportNaviSearchError(context, 4, platform, 30001, "发起算路失败");
                        routeCallback.onError(NaviErrors.searchFailedError());
                    }
                }
            }

        } catch (Exception e) {
            // Any exception while preparing or sending the request is reported as 30100 and
            // becomes a search-failed error for the callback.
            Statistic.param("Exception", ErrorStatistic.getMessage(e))
                    .monitor(getClass(), "calculateRoute", "calculateRoute");
            NaviReporter.reportNaviSearchError(context, 4, platform, 30100, "unknown error");
            if (routeCallback != null) {
                routeCallback.onError(NaviErrors.searchFailedError());
            }
            NaviLog.debug(TAG + "SearchRouteError Exception==" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * <p>路线选择回调</p>
     * <p>在路线选择器选出路线后开始导航，并将结果转交给用户相关的回调处理。</p>
     */
    private class RouteChooseCallbackImpl implements RouteChooser.RouteCallback {
        /**
         * Hook passed to PatchProxy in this class's guarded methods, following the same pattern as
         * the outer class.
         */
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Cleared by clearState after the first outcome, so the callback is released once guidance
         * has started or failed.
         */
        private NaviCallback callback;
        /**
         * The filtered route list handed to the chooser; its indexes match routePaths after
         * alignPaths.
         */
        private List<NaviRouteInfo> routeInfos;
        /**
         * The startNaviId captured when this callback was created, checked against the field once
         * a route is chosen.
         */
        private long startNaviId;

        public RouteChooseCallbackImpl(NaviCallback callback,
                @NotNull List<NaviRouteInfo> routeInfos, long startNaviId) {
            if (PatchProxy.isSupport(new Object[]{MtNavigator.this, callback, routeInfos, new Long(startNaviId)}, this, patchRedirect, false, "3dc226cdd618645fae258c0f28720b47", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MtNavigator.this, callback, routeInfos, new Long(startNaviId)}, this, patchRedirect, false, "3dc226cdd618645fae258c0f28720b47");
                return;
            }
            this.callback = callback;
            this.routeInfos = routeInfos;
            this.startNaviId = startNaviId;
        }

        @Override
        public void onRouteChosen(NaviRouteInfo naviRouteInfo) {
            if (PatchProxy.isSupport(new Object[]{naviRouteInfo}, this, patchRedirect, false, "853f845decf0b5dcc5d311562cea9755", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{naviRouteInfo}, this, patchRedirect, false, "853f845decf0b5dcc5d311562cea9755");
                return;
            }
            // After teardown, the chosen route leads to a destroyed error for the callback and the
            // state is cleared.
            if (isGuiding()) {
                NaviReporter.reportLoadError(context, 4, platform, 31000, "navigator has been destroyed");
                NaviError naviError = NaviErrors.naviDestroyedError();
                Statistic.param("isDestroyed", String.valueOf(isGuiding()))
                        .param("naviErrorCode", naviError.code)
                        .param("naviErrorMsg", naviError.message)
                        .param("naviErrorDetail", naviError.detail)
                        .monitor(getClass(), "onComplete", "isDestroyed");

                if (callback != null) {
                    NaviLog.debug("onComplete err");
                    callback.onError(naviError);
                } else {
                    Statistic.param("callback", "onSearchRouteError callback is null")
                            .monitor(getClass(), "onComplete", "callback");
                }
                clearState();
                return;
            }

            NaviLog.debug(getTag() + "#RouteChooseCallbackImpl#onComplete, startNaviId: " + startNaviId + ", mStartNaviId: " + MtNavigator.this.startNaviId);
            NaviReporter.log(getTag(), "RouteChooseCallbackImpl#onComplete -> startNaviId: " + startNaviId + ", mStartNaviId: " + MtNavigator.this.startNaviId);

            // A stale start returns here without clearState, so routePaths keeps its entries until
            // a later clearState or a new successful calculation.
            if (!isCurrentStartNavi(startNaviId)) {
                Statistic.param("startNaviId", "startNaviId is " + startNaviId)
                        .monitor(getClass(), "onComplete", "startNaviId");
                return;
            }

            NaviReporter.reportLoadSuccess(context, 4, platform);
            NaviReporter.log(getTag(), "chooseRouteComplete -> route id: " + (naviRouteInfo == null ? "-1" : naviRouteInfo.getRouteName()));

            NaviLog.debug(getTag() + " onComplete -> arrayList.size==" + routeInfos.size());

            String selectedId = null;
            int selectedIndex = 0;

            // Matches the chosen route by name against the filtered list. The loop does not break,
            // so with duplicate names the last match wins. For example, names ["101","102"] with
            // "102" chosen give index 1 and path routePaths.get(1).
            if (naviRouteInfo != null) {
                for (int i = 0; i < routeInfos.size(); i++) {
                    NaviRouteInfo route = routeInfos.get(i);
                    if (route == null || TextUtils.isEmpty(route.getRouteName())) {
                        continue;
                    }
                    if (route.getRouteName().equals(naviRouteInfo.getRouteName())) {
                        selectedId = route.getRouteName();
                        selectedIndex = i;
                    }
                }
            }

            // A null choice, or one whose name is not found, falls back to the first route at
            // index 0. The list is never empty here because onCalculateRouteSuccess returns before
            // choosing when it is.
            if (TextUtils.isEmpty(selectedId)) {
                selectedId = routeInfos.get(0).getRouteName();
                selectedIndex = 0;
            }

            // routePaths is indexed by the position in the filtered list, which alignPaths
            // guarantees when a filter ran.
            NaviPath path = routePaths != null ? routePaths.get(selectedIndex) : null;
            startNavigation(selectedId, selectedIndex, path, callback);

            // Clearing afterwards also empties the shared routePaths list, so it cannot be reused
            // for another choice.
            clearState();
        }

        private void clearState() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d5f123ca2d798d5e08a3c936cf2e8071", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d5f123ca2d798d5e08a3c936cf2e8071");
                return;
            }
            if (callback != null) {
                //主动解除callback资源
                callback = null;
            }
            if (routeInfos != null) {
                routeInfos = null;
            }

            // clear() empties the list object itself, which is either the engine's list or the one
            // built by alignPaths, rather than just dropping the reference.
            if(routePaths != null) {
                routePaths.clear();
            }
        }
    }


    /**
     * 引擎算路回调监听类
     * <p>监听算路引擎算路结果，开始导航时在算路成功后交给路线选择器选路</p>
     */
    private class CalculateRouteListenerImpl implements ICalculateRouteListener {
        /**
         * Hook passed to PatchProxy in this listener's guarded methods, as in the outer class.
         */
        public static ChangeQuickRedirect patchRedirect;
        /**
         * True for navigation starts, which filter, choose and start guidance; false for searches,
         * which return routes directly.
         */
        private boolean isStartNavigation;
        /**
         * Set to null after the first success or error, so a later event on the same listener only
         * reports a missing callback.
         */
        private NaviCallback callback;
        /**
         * The outer startNaviId at creation time; for searches it is whatever the field held and
         * is never checked.
         */
        private long startNaviId;

        public CalculateRouteListenerImpl(NaviCallback callback, boolean isStartNavi,
                long startNaviId) {
            if (PatchProxy.isSupport(new Object[]{MtNavigator.this, callback, new Byte(isStartNavi ? (byte) 1 : (byte) 0), new Long(startNaviId)}, this, patchRedirect, false, "3c12a3a5528f1cdf4c029209240b80a2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MtNavigator.this, callback, new Byte(isStartNavi ? (byte) 1 : (byte) 0), new Long(startNaviId)}, this, patchRedirect, false, "3c12a3a5528f1cdf4c029209240b80a2");
                return;
            }
            this.callback = callback;
            this.isStartNavigation = isStartNavi;
            this.startNaviId = startNaviId;
        }

        @Override
        public void onCalculateRouteStart(int sourceType, int requestId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(sourceType), new Integer(requestId)}, this, patchRedirect, false, "ef5a98bb8d520906af98a89aa039653c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(sourceType), new Integer(requestId)}, this, patchRedirect, false, "ef5a98bb8d520906af98a89aa039653c");
                return;
            }
            // All three callbacks handle only sourceType 0 and ignore every other source type.
            if (sourceType != 0) {
                return;
            }
            NaviLog.debug("onCalculateRouteStart");
            if (callback != null) {
                callback.onCalculateStart();
            } else {
                Statistic.param("callback", "callback is null")
                        .monitor(getClass(), "onCalculateRouteStart", "callback");
            }
        }

        @Override
        public void onCalculateRouteSuccess(@Nullable @org.jetbrains.annotations.Nullable List<NaviPath> naviPaths, int sourceType, int requestId) {
            if (PatchProxy.isSupport(new Object[]{naviPaths, new Integer(sourceType), new Integer(requestId)}, this, patchRedirect, false, "be9cafb48caaa4e9cbb373aaf993ad36", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{naviPaths, new Integer(sourceType), new Integer(requestId)}, this, patchRedirect, false, "be9cafb48caaa4e9cbb373aaf993ad36");
                return;
            }
            if (sourceType != 0) {
                return;
            }
            // Stored before conversion so that the chooser callback can later pick the path
            // matching the chosen route.
            MtNavigator.this.routePaths = naviPaths;

            NaviReporter.log(getTag(), "onCalculateRouteSuccess -> arrayList.size(): " + (naviPaths != null ? naviPaths.size() : 0));

            NaviReporter.finishSearchRoute(context, 4, platform);
            NaviLog.debug(getTag() + " onCalculateRouteSuccess");

            // 将 NaviPath List 转化为 NaviRouteInfo List
            List<NaviRouteInfo> routes = MtNaviUtils.toNaviRouteInfos(naviPaths);
            // An empty or null conversion is treated as a failed search, reported as 30001 with
            // the callback released.
            if (routes == null || routes.size() == 0) {
                // 引擎算路成功之后，但判断算路结果监听回调回来的算路结果(NaviPath)为空，
                // 则判断算路出现了异常，所以直接就报错处理，并将错误传递给用户
                NaviReporter.reportNaviSearchError(context, 4, platform, 30001, "return route is null");

                NaviError naviError = NaviErrors.searchFailedError();
                Statistic.param("routeInfos", "routeInfos is empty")
                        .param("naviErrorCode", naviError.code)
                        .param("naviErrorMsg", naviError.message)
                        .param("naviErrorDetail", naviError.detail)
                        .monitor(getClass(), "onCalculateRouteSuccess", "routeInfos");

                if (callback != null) {
                    NaviLog.debug("onCalculateRouteSuccess -> routeInfos null");
                    callback.onError(naviError);
                    callback = null;//主动解除callback资源
                } else {
                    Statistic.param("callback", "onSearchRouteError callback is null")
                            .monitor(getClass(), "onCalculateRouteSuccess", "callback");
                }
                return;
            }

            // 判断区别运行模式的算路监听回调，执行不同的回调逻辑
            // 算路监听分别为「直接算路」「开始导航」
            // 导航前算路：直接算路
            if (!isStartNavigation) {
                // The cast holds because only calculateRouteWithParams with a RouteCalcCallbackV2
                // passes false for isSearchAndNavi.
                NaviReporter.finishNaviSearch(context, 4, platform);
                if (callback != null) {
                    ((RouteCalcCallbackV2) callback).onSuccess(routes);
                    //主动解除callback资源
                    callback = null;
                } else {
                    Statistic.param("callback", "onSearchRouteSuccess callback is null")
                            .monitor(getClass(), "onCalculateRouteSuccess", "callback");
                }
                return;
            }

            // 开始导航（模拟and真实）：传递给路线选择器做路线选择
            NaviLog.debug(getTag() + "#onCalculateRouteSuccess, startNaviId: " + startNaviId + ", mStartNaviId: " + MtNavigator.this.startNaviId);
            NaviReporter.log(getTag(), "onCalculateRouteSuccess -> startNaviId: " + startNaviId + ", mStartNaviId: " + MtNavigator.this.startNaviId);

            // A result for a start that has since been stopped or replaced is dropped before the
            // provider is started or a route is chosen.
            if (!isCurrentStartNavi(startNaviId)) {
                Statistic.param("startNaviId", "startNaviId is " + startNaviId)
                        .monitor(getClass(), "onCalculateRouteSuccess", "startNaviId");
                return;
            }

            // 打开定位驱动
            if (useExtraLocation && extraLocationProvider != null) {
                // The external provider is started only for the current start and only when
                // external data is selected.
                extraLocationProvider.start();
            }

            // 执行自定义算路结果过滤处理。
            if (routeFilter != null) {
                // The filter changes routes in place, so a copy of the unfiltered list is kept for
                // alignPaths to map each surviving route back to its engine path.
                List<NaviRouteInfo> unfiltered = new ArrayList<>(routes);
                routeFilter.filter(routes);
                MtNavigator.this.routePaths = alignPaths(naviPaths, unfiltered, routes);
            }
            // If the filter removed every route, the caller gets a search-failed error, reported
            // as 30002.
            if (routes == null || routes.size() == 0) {
                NaviReporter.reportNaviSearchError(context, 4, platform, 30002, "after filter route is null");
                if (callback != null) {
                    callback.onError(NaviErrors.searchFailedError());
                    callback = null;
                }
                return;
            }

            // 算路有结果
            NaviReporter.finishNaviSearch(context, 4, platform);
            NaviReporter.startLoad(context, 4, MtNavigator.this.platform);
            // 根据设置的算路方式，调用路线选择器选择路线的代码块
            RouteChooser theChooser
                    = MtNavigator.this.routeChooser == null ? RouteChooser.FIRST_ROUTE : MtNavigator.this.routeChooser;
            // The chooser gets the filtered routes and a callback that captures this listener's
            // callback, routes and startNaviId; guidance starts when that callback fires.
            theChooser.choose(routes, new RouteChooseCallbackImpl(callback, routes, startNaviId));

            // Refreshes wayPointCount from the engine's current route right after choosing, using
            // two separate getCurrentRoute calls.
            if (MtNavigator.this.getCurrentRoute() != null) {
                List<WayPointInfo> route_way_point_infos = MtNavigator.this.getCurrentRoute().getWayPoints();
                MtNavigator.this.setWayPoints(route_way_point_infos);
            }

            //主动解除callback资源
            callback = null;

        }

        @Override
        public void onCalculateRouteError(com.meituan.sankuai.navisdk.api.inside.model.NaviError naviError, int sourceType, int requestId) {
            if (PatchProxy.isSupport(new Object[]{naviError, new Integer(sourceType), new Integer(requestId)}, this, patchRedirect, false, "e5ad9b3b98a51299098258bc27d45418", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{naviError, new Integer(sourceType), new Integer(requestId)}, this, patchRedirect, false, "e5ad9b3b98a51299098258bc27d45418");
                return;
            }
            if (sourceType != 0) {
                return;
            }
            // The SDK error's code and message are reported through two channels and wrapped with
            // NaviErrors.create before reaching the callback.
            String msg = naviError.message;
            int errorCode = naviError.errorCode;
            NaviLog.debug(getTag() + " onCalculateRouteFailure -> errorCode: " + errorCode + ", errorMessage: " + msg);
            NaviReporter.log(getTag(), "onCalculateRouteFailure -> errorCode: " + errorCode + ", errorMessage: " + msg);

            NaviReporter.reportSearchRouteError(context, 4, platform, errorCode, msg);
            NaviReporter.reportNaviSearchError(context, 4, platform, errorCode, msg);

            if (callback != null) {
                // Delivered at most once per listener, because the callback reference is cleared
                // right after use.
                NaviError error = NaviErrors.create(errorCode, msg);
                callback.onError(error);
                //主动解除callback资源
                callback = null;
            } else {
                Statistic.param("callback", "onSearchRouteError callback is null")
                        .monitor(getClass(), "onCalculateRouteError", "callback");
            }
        }
    }


    // 算路细节方法—————————————— 结束——————————————
    //endregion


    //endregion

}
