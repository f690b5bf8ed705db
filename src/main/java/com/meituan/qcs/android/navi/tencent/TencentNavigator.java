/*
 * Adapts the Tencent car navigation engine, reached through TencentCarNaviFacade, to the app's
 * navigator interface: it calculates routes, starts and stops guidance, attaches map views, feeds
 * in external locations and passes engine events on to registered listeners. Every route request
 * funnels into the private calculateRoute, which builds CarRouteSearchOptions and gives the facade
 * a RouteSearchCallbackImpl. On success that callback either returns the routes at once or, for a
 * start request, filters them, asks the RouteChooser and starts real or simulated guidance through
 * RouteChooseCallbackImpl. The volatile startNaviId ties each start request to its callbacks, so
 * results of a superseded or stopped request are dropped. getSceneLevel() performs the stop and
 * startNavigation() the full teardown, after which the flag read by isGuiding() makes most methods
 * return early.
 */
package com.meituan.qcs.android.navi.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.android.navi.NaviLog;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviEventListener;
import com.meituan.qcs.android.navi.base.NaviRouteParams;
import com.meituan.qcs.android.navi.base.NaviSceneSettings;
import com.meituan.qcs.android.navi.base.NaviViewApi;
import com.meituan.qcs.android.navi.base.RouteSummaryProvider;
import com.meituan.qcs.android.navi.base.callback.INavigationListener;
import com.meituan.qcs.android.navi.base.callback.NaviCallback;
import com.meituan.qcs.android.navi.base.callback.RouteCalcCallbackV2;
import com.meituan.qcs.android.navi.base.entry.LocationFix;
import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.entry.NaviNotice;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.qcs.android.navi.base.entry.TrafficStatus;
import com.meituan.qcs.android.navi.base.entry.WayPointInfo;
import com.meituan.qcs.android.navi.base.enums.NavTtsMode;
import com.meituan.qcs.android.navi.base.gpsprovider.EntryProvider;
import com.meituan.qcs.android.navi.base.gpsprovider.GpsEventListener;
import com.meituan.qcs.android.navi.base.gpsprovider.GpsProvider;
import com.meituan.qcs.android.navi.base.lockcar.LockCar;
import com.meituan.qcs.android.navi.base.report.NaviReporter;
import com.meituan.qcs.android.navi.base.strategy.chooser.RouteChooser;
import com.meituan.qcs.android.navi.base.strategy.filter.RouteFilter;
import com.meituan.qcs.android.navi.base.util.AndroidUtils;
import com.meituan.qcs.android.navi.base.util.NaviErrors;
import com.meituan.qcs.android.navi.tencent.util.NaviDataConverter;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.tencent.map.navi.TencentNaviAdapter;
import com.tencent.map.navi.TencentRouteSearchCallback;
import com.tencent.map.navi.car.CarNaviView;
import com.tencent.map.navi.car.CarRouteSearchOptions;
import com.tencent.map.navi.car.NaviMode;
import com.tencent.map.navi.data.CalcRouteResult;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.NaviTts;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RecommendRouteInfo;
import com.tencent.map.navi.data.RouteChangedReason;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.TrafficItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Most public methods here first check isGuiding(), which reads the destroyed flag. That flag
 * turns true only at the end of the teardown in startNavigation(). From then on those methods log
 * a monitor event and return false, null or nothing instead of touching the engine.
 */
public final class TencentNavigator implements ITencentNavigator {

    private static final String TAG = TencentNavigator.class.getSimpleName();

    private static final int NO_VALUE = -1;
    /**
     * Created in the constructor and set to null only during teardown in startNavigation(). The
     * repeated null checks on it are what make calls after teardown log and return instead of
     * reaching the engine.
     */
    @Keep
    private TencentCarNaviFacade mTencentCarNaviManager;

    // 外部定位提供者
    private GpsProvider locationProvider;

    /**
     * Holds the application context taken from the constructor argument. Every NaviReporter call
     * here is made with it.
     */
    private Context context;

    /**
     * Installed on the facade as its TencentNaviAdapter in the constructor.
     * setSceneConfig(RouteSummaryProvider) later changes only the chooser it consults, not the
     * adapter itself.
     */
    private NaviAdapter followedRoutesChooser;

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a view attached or detached while another
     * method is looping over the list does not break that loop.
     */
    private List<TencentNaviView> naviViews = new CopyOnWriteArrayList<>();

    /**
     * Passed as-is to every NaviReporter call. It stays null until setPlatform() is called.
     */
    private NaviView.Platform platform;

    //路线选择策略
    //默认是选择一条推荐路线；可以使用setNaviRouteChooser来修改
    private RouteChooser naviRouteChooser = RouteChooser.FIRST_ROUTE;

    //路线筛选策略
    private RouteFilter naviRouteFilter;

    //用于判断是是否应该结束当前的逻辑
    private boolean destroyed = false;

    //导航是否正在运行
    private boolean naviRunning = false;

    //用于判断调用stopNavigation和destroyFully是否执行的标志位
    private AtomicBoolean stopped = new AtomicBoolean(false);

    //是否允许切换平行路径，默认是false
    private boolean enableSwitchParallelRoad = false;

    //导航回调代理
    private TencentNavigationWrapper navigationDelegate;

    //记录上一次的出发点
    private PoiLatLng lastStartPoint;
    /**
     * Always a TencentNaviSession built in the constructor. calculateRoute casts it back to that
     * type to read the licence entry, so the cast depends on this assignment.
     */
    private NaviSceneSettings naviController;

    //是否允许切换高架路径，默认是false
    private boolean enableSwitchElevatedRoad = false;

    //网络定位仅修正一次
    private AtomicBoolean locationFixed = new AtomicBoolean(false);

    //是否使用外部定位，默认使用;
    //  true -> 使用外部定位；false -> 使用内置定位
    private boolean useExtraLocationData = true;

    //需要透出的事件通知
    private List<NaviEventListener> followedRoutesListeners = new ArrayList<>();
    //当前启动导航的id，避免由于Race condition导致重复开启导航
    private volatile long startNaviId = -1L;
    /**
     * Refreshed after guidance starts from the waypoint list of the current route. It keeps its
     * old value when that route or its list is null.
     */
    private int waypointCount = 0;

    public TencentNavigator(final Context context) {
        // Only the application context is stored, but the facade below is built with the context
        // that was passed in.
        this.context = context.getApplicationContext();
        mTencentCarNaviManager = new TencentCarNaviFacade(context);
        this.navigationDelegate = new TencentNavigationWrapper(this);
        // One delegate instance is shared three ways: it is registered as the facade's navigation
        // callback, passed to the NaviAdapter for voice broadcasts and handed to the session.
        // Events from all three paths therefore reach the same listener set.
        mTencentCarNaviManager.addNaviCallback(navigationDelegate);
        followedRoutesChooser = new NaviAdapter(navigationDelegate);
        mTencentCarNaviManager.setNaviAdapter(followedRoutesChooser);
        naviController = new TencentNaviSession(this, navigationDelegate);
        // setAutoReroute only toggles the facade's internal TTS, so this switches that TTS off for
        // every new navigator.
        this.setAutoReroute(false);
        this.updateNaviViewMode();
    }

    @Override
    public void setNaviView(NaviViewApi view) {
        if (mTencentCarNaviManager == null) {
            Statistic.param("mTencentCarNaviManager", "null")
                    .monitor(getClass(), "bindNaviView", "mTencentCarNaviManager");
            NaviReporter.log(TAG, "bindNaviView -> navigator is destroy");
            return;
        }
        // Only TencentNaviView instances are added, because the facade needs their CarNaviView.
        // Any other NaviViewApi, including null, is logged and ignored.
        if (view instanceof TencentNaviView) {
            TencentNaviView tencentNaviView = (TencentNaviView) view;
            naviViews.add(tencentNaviView);
            mTencentCarNaviManager.addNaviView(tencentNaviView.getCarNaviView());
            // The lock-car behaviour stays paused after attaching. setAutoScene(true) is what
            // starts it once guidance runs.
            view.getLockCar().pause();
        } else {
            Statistic.param("naviView", "null").monitor(getClass(), "bindNaviView", "naviView");
        }
    }

    @Override
    public void detachNaviView(NaviViewApi view) {
        if (mTencentCarNaviManager == null) {
            Statistic.param("mTencentCarNaviManager", "null")
                    .monitor(getClass(), "unbindNaviView", "mTencentCarNaviManager");
            NaviReporter.log(TAG, "unbindNaviView -> navigator is destroy");
            return;
        }
        if (view instanceof TencentNaviView) {
            TencentNaviView tencentNaviView = (TencentNaviView) view;
            // Removes the view from the local list and its CarNaviView from the facade. The view
            // itself is not destroyed here, unlike during teardown.
            naviViews.remove(tencentNaviView);
            mTencentCarNaviManager.removeNaviView(tencentNaviView.getCarNaviView());
        } else {
            Statistic.param("naviView", "null").monitor(getClass(), "unbindNaviView", "naviView");
        }
    }

    /**
     * 设置是否使用外部定位数据，导航进行中时不生效
     */
    @Override
    public void setSimulationMode(boolean isSimulate) {
        if (mTencentCarNaviManager == null) {
            Statistic.param("mTencentCarNaviManager", "null")
                    .monitor(getClass(), "setUseExtraLocationData", "mTencentCarNaviManager");
            NaviReporter.log(TAG, "setUseExtraLocationData -> navigator is destroy");
            return;
        }
        // The external-location switch only changes while the engine reports no active navigation.
        // The field copy also gates the GpsProvider callback in setGpsProvider, so with false the
        // provider's locations and status are no longer forwarded.
        if (!isSceneLocked()) {
            mTencentCarNaviManager.setUseExtraLocationData(isSimulate);
            this.useExtraLocationData = isSimulate;
        } else {
            NaviReporter.log(TAG, "setUseExtraLocationData -> navigator is be in progress");
        }

    }

    public List<TencentNaviView> getNaviViews() {
        return naviViews;
    }

    private void updateNaviViewMode() {
        // Iterates the current views and switches each one to the remaining-overview mode.
        for (TencentNaviView naviView : naviViews) {
            if (naviView != null) {
                naviView.getCarNaviView().setNaviMode(NaviMode.MODE_REMAINING_OVERVIEW);
            }
        }
    }

    /**
     * 开启或者关闭平行路自动切换
     */
    public void setEnableSwitchParallelRoad(boolean enable) {
        this.enableSwitchParallelRoad = enable;
    }

    /**
     * 开启或者关闭高架路自动切换
     */
    public void setEnableSwitchElevatedRoad(boolean enable) {
        this.enableSwitchElevatedRoad = enable;
    }

    /**
     * 获取当前Scene对象，用于控制Scene相关的逻辑
     *
     * @return 当前Scene对象
     */
    @Override
    @NonNull
    public NaviSceneSettings getCurrentSceneIndex() {
        return naviController;
    }

    /**
     * set extra gpsProvider
     *
     * @param locationProvider gpsProvider
     */
    @Override
    public void setGpsProvider(GpsProvider locationProvider) {
        // Rejected after teardown. Before that a provider can be set, replaced or cleared with
        // null at any time.
        if (isGuiding()) {
            Statistic.param("isDestroyed", "true").monitor(getClass(), "setExtraLocationProvider", "isDestroyed");
            return;
        }

        // When a provider is swapped during active navigation, the old one is stopped and detached
        // and the new one is started at once, so location updates continue without waiting for the
        // next route success.
        if (this.locationProvider != null && locationProvider != null && isSceneLocked()) {
            this.locationProvider.stop();
            this.locationProvider.setCallback(null);
            locationProvider.start();
        }
        this.locationProvider = locationProvider;

        if (this.locationProvider != null) {
            // Both events are forwarded only while useExtraLocationData is true. With the built-in
            // source selected through setSimulationMode(false), the provider's data is dropped
            // here.
            this.locationProvider.setCallback(new GpsEventListener() {
                @Override
                public void onEntryEvent(NaviMapLocation naviLocation, int errorCode, String errorReason) {
                    if (useExtraLocationData) {
                        startNavigationWithParams(naviLocation, errorCode, errorReason);
                    }
                }

                @Override
                public void onStringEvent(String status, int activeLocationCount, String statusMessage) {
                    if (useExtraLocationData) {
                        startNavigationWithCode(status, activeLocationCount, statusMessage);
                    }
                }
            });

            // Pushes the new provider's current entry into the engine straight away through
            // setSceneConfig(EntryProvider). The anonymous provider reads the method parameter,
            // not the field, so it keeps reading this provider even after the field changes.
            setSceneConfig(new EntryProvider() {
                @Override
                public NaviMapLocation getEntry() {
                    if (locationProvider != null) {
                        return locationProvider.getEntry();
                    }
                    return null;
                }
            });
        } else {
            Statistic.param("mLocationProvider", "null").monitor(getClass(), "setExtraLocationProvider", "null_check");
        }
    }

    /**
     * 计算导航路线, 在导航开始之前使用
     */
    @Override
    public void calculateRouteLatLng(@NonNull LatLng startPoint, @NonNull LatLng endPoint, @Nullable RouteCalcCallbackV2 callback) {
        // Each RouteCalcCallbackV2 overload chains down to calculateRouteWithParams(...,
        // RouteCalcCallbackV2), the search-only path. The NaviCallback overloads with the same
        // shapes reach the start-navigation path instead. Which path runs is decided purely by the
        // callback's static type.
        calculateRouteWithTraffic(null,
                AndroidUtils.toPoiLatLng(startPoint),
                null,
                AndroidUtils.toPoiLatLng(endPoint),
                callback);
    }

    @Override
    public void calculateRoute(@NonNull PoiLatLng startPoint, @NonNull PoiLatLng endPoint, @Nullable RouteCalcCallbackV2 callback) {
        calculateRouteWithTraffic(null, startPoint, null, endPoint, callback);
    }

    @Override
    public void calculateRouteWithViaPoints(@NonNull PoiLatLng startPoint, @Nullable List<PoiLatLng> viaPoints, @NonNull PoiLatLng endPoint, @Nullable RouteCalcCallbackV2 callback) {
        calculateRouteWithTraffic(null, startPoint, viaPoints, endPoint, callback);
    }

    /**
     * 计算导航路线
     */
    @Override
    public void calculateRouteWithTraffic(@Nullable List<LocationFix> passPoints, @NonNull PoiLatLng startPoint,
                                          @Nullable List<PoiLatLng> viaPoints, @NonNull PoiLatLng endPoint,
                                          @Nullable RouteCalcCallbackV2 callback) {
        NaviRouteParams naviRouteParams = new NaviRouteParams();
        // Pass points and via points may both be null; calculateRoute skips whichever is null or
        // empty.
        naviRouteParams.setPassPoints(passPoints);
        naviRouteParams.setViaPoints(viaPoints);
        calculateRouteWithParams(startPoint, endPoint, naviRouteParams, callback);
    }

    @Override
    public void calculateRouteWithParams(PoiLatLng startPoint, PoiLatLng endPoint, NaviRouteParams optionInfo, RouteCalcCallbackV2 callback) {

        NaviReporter.reportSearchRoute(context, 2, platform);
        // On the search-only path a null callback is treated as invalid input, because the routes
        // would have nowhere to go. It is reported as a search failure and, with no callback,
        // nothing is notified.
        if (startPoint == null || endPoint == null || callback == null) {
            NaviReporter.log(TAG, "searchRoute -> startPoint or endPoint or callback is null");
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
        NaviReporter.log(TAG, "searchRoute -> startPoint: " + startPoint.toString() + ", endPoint: " + endPoint.toString());
        // After teardown the request is refused with the destroyed error instead of reaching the
        // null facade.
        if (isGuiding()) {
            NaviReporter.log(TAG, "searchRoute -> navigator has been destroyed");
            NaviError error = NaviErrors.naviDestroyedError();
            Statistic
                    .param("isDestroyed", "is true")
                    .param("callback", "is " + callback)
                    .param("naviErrorCode", error.code)
                    .param("naviErrorMsg", error.message)
                    .param("naviErrorDetail", error.detail)
                    .monitor(getClass(), "searchRoute", "isDestroyed");
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }
        // isStartNavi is false, so startNaviId is not renewed. The search callback will hand
        // routes straight to the caller without the staleness check, the filter or the chooser.
        calculateRoute(startPoint, endPoint, optionInfo, callback, false);
    }

    @Override
    public void calculateRouteLatLng(@NonNull LatLng startPoint, @NonNull LatLng endPoint, @Nullable NaviCallback callback) {
        calculateRouteWithTraffic(null,
                AndroidUtils.toPoiLatLng(startPoint),
                null,
                AndroidUtils.toPoiLatLng(endPoint),
                callback);
    }

    @Override
    public void calculateRoute(@NonNull PoiLatLng startPoint, @NonNull PoiLatLng endPoint, @Nullable NaviCallback callback) {
        calculateRouteWithTraffic(null, startPoint, null, endPoint, callback);
    }

    @Override
    public void calculateRouteWithViaPoints(@NonNull PoiLatLng startPoint, @Nullable List<PoiLatLng> viaPoints, @NonNull PoiLatLng endPoint, @Nullable NaviCallback callback) {
        calculateRouteWithTraffic(null, startPoint, viaPoints, endPoint, callback);
    }

    @Override
    public void calculateRouteWithTraffic(@Nullable List<LocationFix> passPoints, @NonNull PoiLatLng startPoint,
                                          @Nullable List<PoiLatLng> viaPoints, @NonNull PoiLatLng endPoint,
                                          @Nullable NaviCallback callback) {
        NaviRouteParams naviRouteParams = new NaviRouteParams();
        naviRouteParams.setPassPoints(passPoints);
        naviRouteParams.setViaPoints(viaPoints);
        calculateRouteWithParams(startPoint, endPoint, naviRouteParams, callback);
    }

    /**
     * 开始导航
     */
    @Override
    public void calculateRouteWithParams(@Nullable PoiLatLng startPoint, @Nullable PoiLatLng endPoint, @Nullable NaviRouteParams optionInfo,
                                         @Nullable NaviCallback callback) {
        // The start path accepts a null callback: the search still runs and guidance can still
        // start, and only the notifications are skipped.
        NaviReporter.reportStartNavi(context, 2, platform);
        if (startPoint == null || endPoint == null) {
            NaviReporter.log(TAG, "startNavigation -> startPoint or endPoint is null");
            NaviError error = NaviErrors.searchFailedError();
            Statistic
                    .param("isDestroyed", "is true")
                    .param("callback", "is " + callback)
                    .param("naviErrorCode", error.code)
                    .param("naviErrorMsg", error.message)
                    .param("naviErrorDetail", error.detail)
                    .monitor(getClass(), "startNavigation", "isDestroyed");
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }
        NaviReporter.log(TAG, "startNavigation -> startPoint: " + startPoint.toString() + ", endPoint: " + endPoint.toString());
        if (isGuiding()) {
            NaviReporter.log(TAG, "startNavigation -> navigator has been destroyed");
            NaviError error = NaviErrors.naviDestroyedError();
            Statistic
                    .param("isDestroyed", "is true")
                    .param("callback", "is " + callback)
                    .param("naviErrorCode", error.code)
                    .param("naviErrorMsg", error.message)
                    .param("naviErrorDetail", error.detail)
                    .monitor(getClass(), "startNavigation", "isDestroyed");
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }
        //若导航正在运行，先停止
        if (isInitialized()) {
            this.getSceneLevel();
        }
        // Any running guidance is stopped first, and the stop resets startNaviId to -1. The new id
        // must be taken after that stop, or it would be wiped out. Taking a fresh timestamp also
        // makes callbacks from any earlier start request fail isCurrentStartNavi.
        startNaviId = System.currentTimeMillis();
        this.calculateRoute(startPoint, endPoint, optionInfo, callback, true);
    }

    public void setWaypointCount(int waypointCount) {
        this.waypointCount = waypointCount;
    }

    public int getWaypointCount() {
        return waypointCount;
    }

    /**
     * Shared by both paths. It turns the options, scene settings and endpoints into a Tencent
     * search and hands the facade a callback that remembers isStartNavi and the startNaviId
     * current at this moment. Any exception thrown while building the request, including the
     * pass-point limit below, is caught and reported to the callback as a search failure.
     */
    private void calculateRoute(final PoiLatLng startPoint,
                                final PoiLatLng endPoint,
                                @Nullable final NaviRouteParams options,
                                @Nullable final NaviCallback callback,
                                final boolean isStartNavi) {
        try {
            if (mTencentCarNaviManager == null) {
                Statistic.param("mTencentCarNaviManager", "is null")
                        .monitor(getClass(), "calculateRoute", "null_check");
                NaviReporter.log(TAG, "calculateRoute -> navigator is destroy");
                return;
            }
            NaviReporter.log(TAG, "calculateRoute -> start calculate route");
            NaviReporter.startNaviSearch(context, 2, platform);
            // The start point is recorded before the search is sent, so getStartPoint() reflects
            // the latest request even if that search later fails.
            lastStartPoint = startPoint;

            CarRouteSearchOptions tencentOption = CarRouteSearchOptions.create();

            if (options != null) {
                tencentOption.setIsGreenCar(options.isEnabled());

                // Each LocationFix becomes a GpsLocation for the engine's preLocations. An empty
                // or null list leaves that option unset.
                if (options.getPassPoints() != null && !options.getPassPoints().isEmpty()) {
                    final ArrayList<GpsLocation> dataArrayList = new ArrayList<>();
                    int passPointsSize = options.getPassPoints().size();
                    final int MaxPassPointsSize = 50;
                    // With 51 pass points this throws. The catch below reports code 30100 and
                    // calls onError with the search-failed error, so the search never starts.
                    if (passPointsSize > MaxPassPointsSize) {
                        throw new IllegalArgumentException("preLocations At most Size is 50");
                    }
                    for (LocationFix locationFix : options.getPassPoints()) {
                        GpsLocation gpsLocation = new GpsLocation();
                        gpsLocation.setLatitude(locationFix.getLatitude());
                        gpsLocation.setLongitude(locationFix.getLongitude());
                        gpsLocation.setAccuracy(locationFix.getAccuracy());
                        gpsLocation.setDirection(locationFix.getSpeed());
                        gpsLocation.setVelocity(locationFix.getAltitude());
                        gpsLocation.setTime(locationFix.getTime());
                        gpsLocation.setPhoneDirection(locationFix.getBearing());
                        dataArrayList.add(gpsLocation);
                    }
                    tencentOption.preLocations(dataArrayList);
                }
                if (options.getEndPoiName() != null) {
                    tencentOption.setInitialRouteID(options.getEndPoiName());
                }
                if (options.getStartPoiName() != null) {
                    tencentOption.setInitialNaviSessionID(options.getStartPoiName());
                }
            } else {
                Statistic.param("SearchOption", "is null").monitor(getClass(), "calculateRoute", "null_check");
            }

            // The session's setting is converted into three flags read by position: index 0 feeds
            // avoidCongestion, 1 avoidHighway and 2 avoidToll.
            boolean[] avoid = NaviDataConverter.toDirectionFlags(naviController.getSceneLevel());

            tencentOption.avoidCongestion(avoid[0]);
            tencentOption.avoidHighway(avoid[1]);
            tencentOption.avoidToll(avoid[2]);

            // The scene value is applied only when the session has a scene set; otherwise the
            // engine's own default stays in place.
            if (naviController.getScene() != null) {
                tencentOption.naviScene(naviController.getScene().getValue());
            }

            //设置角度，不在0~360范围内则不设置
            float startPointBearing = startPoint.bearing;
            // Both bounds are inclusive, so 0 and 360 are applied. A bearing of -1 or 400 leaves
            // the angle unset.
            if (startPointBearing >= 0.0f && startPointBearing <= 360.0f) {
                tencentOption.setAngle(startPointBearing);
            }
            // A licence number is sent only when the session entry exists and has non-empty text.
            NaviNotice entry = ((TencentNaviSession) naviController).getEntry();
            if (entry != null && !TextUtils.isEmpty(entry.getText())) {
                tencentOption.licenseNumber(entry.getText());
            }

            // 起点信息
            final NaviPoi start = NaviDataConverter.toNaviPoi(startPoint);
            //终点信息
            final NaviPoi end = NaviDataConverter.toNaviPoi(endPoint);

            NaviLog.debug(TAG + "#onBeginsearchRoute");

            // onCalculateStart fires before the search is sent and also before any conversion
            // error in the lines below. A failure after this point is still reported through
            // onError.
            if (callback != null) {
                callback.onCalculateStart();
            }

            // With no options, via points stay null and the search goes from start to end
            // directly.
            ArrayList<NaviPoi> passPoints = null;
            if (options != null) {
                passPoints = NaviDataConverter.toNaviPoiList(options.getViaPoints());
            }

            NaviReporter.startSearchRoute(context, 2, platform);
            // The callback captures startNaviId now. For a start request this is the value just
            // set by calculateRouteWithParams, and it is later compared with the field to detect a
            // superseded request.
            mTencentCarNaviManager.searchRoute(start, end, passPoints, tencentOption, new RouteSearchCallbackImpl(callback, isStartNavi, startNaviId));
        } catch (Exception e) {
            Statistic.param("callback", "is " + callback)
                    .param("Exception", ErrorStatistic.getMessage(e))
                    .monitor(getClass(), "calculateRoute", "Exception");
            // Any exception in building or sending the request is collapsed into code 30100 for
            // reporting and a generic search-failed error for the caller.
            NaviReporter.reportNaviSearchError(context, 2, platform, 30100, "unknown error");
            if (callback != null) {
                callback.onError(NaviErrors.searchFailedError());
            }
            e.printStackTrace();
        }
    }

    /**
     * 路线选定后开始导航
     */
    private void startNavigationOfRoute(String routeId, int routeIndex, NaviCallback callback) {
        // Runs only from RouteChooseCallbackImpl after the id check has passed. The route id
        // drives a real start, while the index into the engine's original route order drives a
        // simulated start.
        NaviLog.debug("TencentNavigator#startNavigation, routeId: " + routeId + ", routeIndex: " + routeIndex);
        if (mTencentCarNaviManager == null) {
            Statistic.param("mTencentCarNaviManager", "is null").monitor(getClass(), "startNavigation", "null_check");
            NaviReporter.log(TAG, "startNavigation -> navigator is destroy");
            return;
        }
        long time = System.currentTimeMillis();
        // onStartNavigation is sent before the engine call. If that call throws, the exception is
        // only logged, so the caller has already been told guidance started.
        if (callback != null) {
            callback.onStartNavigation();
        }

        // The session decides the mode: while it reports an active scene, the engine simulates
        // along the chosen route index using the session's scene index; otherwise real guidance
        // starts with the route id.
        if (getCurrentSceneIndex().isSceneActive()) {
            try {
                mTencentCarNaviManager.startSimulateNavi(routeIndex, getCurrentSceneIndex().getCurrentSceneIndex());
            } catch (Exception e) {
                Statistic.param("naviType", "is Emulator")
                        .param("Exception", ErrorStatistic.getMessage(e))
                        .monitor(getClass(), "startNavigation", "Exception");
                e.printStackTrace();
            }
        } else {
            time = System.currentTimeMillis();
            try {
                NaviReporter.startNaviTimer(context, 2, platform);
                NaviReporter.log(TAG, "startNavigation -> real start navigation");
                mTencentCarNaviManager.startNaviWithRouteId(routeId);
            } catch (Exception e) {
                Statistic.param("naviType", "is GPS")
                        .param("Exception", ErrorStatistic.getMessage(e))
                        .monitor(getClass(), "startNavigation", "Exception");
                e.printStackTrace();
            }
        }

        // 记录当前导航路径途径点等
        NaviRouteInfo naviRoute2 = getCurrentRoute();
        // The waypoint count is read back from the engine's current route after the start call. If
        // guidance did not start or the route has no waypoint list, the previous count stays.
        if (naviRoute2 != null) {
            List<WayPointInfo> wayPoints = naviRoute2.getWayPoints();
            if (wayPoints != null) {
                setWaypointCount(wayPoints.size());
            }
        }
    }

    /**
     * 停止导航
     */
    @Override
    public void getSceneLevel() {
        // Stops navigation, despite the name. naviRunning and startNaviId are reset before the
        // facade null check, so after a stop any pending search or chooser callback fails
        // isCurrentStartNavi even when the facade is already gone.
        NaviLog.debug(TAG + "#stopNavigation");
        NaviReporter.log(TAG, "stopNavigation");
        naviRunning = false;
        startNaviId = -1L;
        //停止GPS数据采集
        if (locationProvider != null) {
            // The provider is only stopped here and keeps its callback. A later successful start
            // calls start() on it again, whereas teardown also detaches it.
            locationProvider.stop();
        } else {
            Statistic.param("mLocationProvider", "null").monitor(getClass(), "stopNavigation", "null_check");
        }

        if (mTencentCarNaviManager == null) {
            Statistic.param("mTencentCarNaviManager", "null").monitor(getClass(), "stopNavigation", "null_check");
            NaviReporter.log(TAG, "stopNavigation -> navigator is destroy");
            return;
        }

        // Resets the views to the idle state (route erase type, compass, lock car) before the
        // engine stops.
        setAutoScene(false);

        // The session's active flag picks the matching stop call, mirroring the branch used when
        // guidance was started.
        if (naviController.isSceneActive()) {
            mTencentCarNaviManager.stopSimulateNavi();
        } else {
            mTencentCarNaviManager.stopNavi();
        }

        for (TencentNaviView naviView : naviViews) {
            if (naviView != null) {
                // Clears the drawn routes from every attached view so the map does not keep
                // showing the old guidance.
                naviView.getCarNaviView().clearAllRouteUI();
            }
        }
        stopped.set(true);
    }

    /**
     * 检查当前是否处于导航状态
     *
     * @return 处于导航状态 true ; 处于未导航状态 false
     */
    @Override
    public boolean isSceneLocked() {
        // Reads the engine's own navigating state, not naviRunning. With no facade it reports
        // false, which also makes the waypoint and route-change methods below return 2 instead of
        // reaching a null facade.
        if (mTencentCarNaviManager == null) {
            Statistic.param("mTencentCarNaviManager", "null").monitor(getClass(), "isNavigating", "null_check");
            return false;
        }
        return mTencentCarNaviManager.isNavigating();
    }

    /**
     * 切换平行路行驶
     */
    @Override
    public boolean getScene() {
        NaviReporter.log(
                TAG,
                "switchParallelRoad -> " +
                        "isDestroyed: " + destroyed + ", " +
                        "enableSwitchParallelRoad: " + enableSwitchParallelRoad);

        // Switches to the parallel road based on what the delegate last reported: type 2 sends
        // road type 3 and type 1 sends road type 4. Any other value sends nothing, yet the method
        // still returns true once the destroyed and facade checks pass.
        if (isGuiding()) {
            Statistic.param("isDestroyed", "true").monitor(getClass(), "switchParallelRoad", "isDestroyed");
            return false;
        }
        if (mTencentCarNaviManager == null) {
            Statistic.param("mTencentCarNaviManager", "null").monitor(getClass(), "switchParallelRoad", "null_check");
            NaviReporter.log(TAG, "switchParallelRoad -> navigator is destroy");
            return false;
        }
        if (navigationDelegate != null) {
            int showState = navigationDelegate.getParallelType();
            if (showState == 2) {
                NaviLog.debug(TAG + " switchParallelRoad => 切换到主路");
                mTencentCarNaviManager.switchParallelRoadType(3);
            } else if (showState == 1) {
                NaviLog.debug(TAG + " switchParallelRoad => 切换到辅路");
                mTencentCarNaviManager.switchParallelRoadType(4);
            }
        } else {
            Statistic.param("mNavigationListenerDelegate", "null").monitor(getClass(), "switchParallelRoad", "null_check");
        }
        return true;
    }

    /**
     * 切换高架/桥下路行驶
     */
    @Override
    public boolean isCalculating() {
        NaviReporter.log(
                TAG,
                "switchElevatedRoad -> " +
                        "isDestroyed: " + destroyed + ", " +
                        "enableSwitchElevatedRoad: " + enableSwitchElevatedRoad);

        if (isGuiding()) {
            Statistic.param("isDestroyed", "true").monitor(getClass(), "switchElevatedRoad", "isDestroyed");
            return false;
        }
        if (mTencentCarNaviManager == null) {
            Statistic.param("mTencentCarNaviManager", "null").monitor(getClass(), "switchElevatedRoad", "null_check");
            NaviReporter.log(TAG, "switchElevatedRoad -> navigator is destroy");
            return false;
        }
        // Elevated switching uses the same facade call with the value passed straight through:
        // elevated type 1 sends 1, type 2 sends 2, and anything else sends nothing. It returns
        // true whenever the guards pass.
        if (navigationDelegate != null) {
            int showState = navigationDelegate.getElevatedType();
            if (showState == 1) {
                NaviLog.debug(TAG + " switchElevatedRoad => 切换到桥上");
                mTencentCarNaviManager.switchParallelRoadType(1);
            } else if (showState == 2) {
                NaviLog.debug(TAG + " switchElevatedRoad => 切换到桥下");
                mTencentCarNaviManager.switchParallelRoadType(2);
            }
        } else {
            Statistic.param("mNavigationListenerDelegate", "null").monitor(getClass(), "switchElevatedRoad", "null_check");
        }
        return true;
    }

    /**
     * 添加导航回调
     */
    @Override
    public void addNavigationListener(@Nullable INavigationListener listener) {

        if (isGuiding()) {
            Statistic.param("isDestroyed", "true").monitor(getClass(), "addNavigationListener", "isDestroyed");
            return;
        }
        // The listener receives onNaviStarted immediately when it is added, before it is
        // registered with the delegate and whether or not guidance is running.
        if (listener != null) {
            listener.onNaviStarted();
        }
        //添加到代理中去
        if (navigationDelegate != null) {
            navigationDelegate.addNavigationListener(listener);
        } else {
            Statistic.param("mNavigationListenerDelegate", "null")
                    .monitor(getClass(), "addNavigationListener", "null_check");
        }
    }

    /**
     * 移除导航回调
     */
    @Override
    public void removeNavigationListener(@Nullable INavigationListener listener) {

        // Unlike adding, removal is not blocked after teardown.
        if (navigationDelegate != null) {
            navigationDelegate.removeNavigationListener(listener);
        } else {
            Statistic.param("mNavigationListenerDelegate", "null")
                    .monitor(getClass(), "removeNavigationListener", "null_check");
        }
    }

    /**
     * 设置路线选择策略
     */
    @Override
    public void setRouteChooser(@Nullable RouteChooser naviRouteChooser) {

        if (isGuiding()) {
            Statistic.param("isDestroyed", "true").monitor(getClass(), "setNaviRouteChooser", "isDestroyed");
            return;
        }

        // A null chooser is accepted here. The search callback falls back to
        // RouteChooser.FIRST_ROUTE when it finds null.
        this.naviRouteChooser = naviRouteChooser;
    }

    /**
     * 获取当前路线,失败时可能返回空
     */
    @Nullable
    @Override
    public NaviRouteInfo getCurrentRoute() {
        if (isGuiding()) {
            Statistic.param("isDestroyed", "true").monitor(getClass(), "getCurrentNaviRoute", "isDestroyed");
            return null;
        }
        NaviRouteInfo naviRouteInfo = null;
        if (mTencentCarNaviManager != null) {
            // The route comes from the engine's NaviManager and is converted using its own route
            // id. It returns null when the engine has no current route, the navigator was torn
            // down or the facade is gone.
            RouteData routeDataCurrentRoute = mTencentCarNaviManager.getNaviManager().getCurrentRoute();
            if (routeDataCurrentRoute != null) {
                naviRouteInfo = NaviDataConverter.toNaviRouteInfo(routeDataCurrentRoute.getRouteId(), routeDataCurrentRoute);
                if (navigationDelegate != null && naviRouteInfo != null) {
                    naviRouteInfo.setDuration(navigationDelegate.getCurrentIndex());
                }
            }
        } else {
            Statistic.param("mNavigationListenerDelegate", "null")
                    .monitor(getClass(), "getCurrentNaviRoute", "null_check");
        }
        return naviRouteInfo;
    }

    @Override
    public void setSceneConfig(EntryProvider geLatestLocationListener) {
        if (isGuiding()) {
            Statistic.param("isDestroyed", "true").monitor(getClass(), "setGetLatestLocationListener", "isDestroyed");
            return;
        }

        if (geLatestLocationListener == null) {
            Statistic.param("listener", "null").monitor(getClass(), "setGetLatestLocationListener", "null_check");
            return;
        }

        // Reads one location from the provider and pushes it to the engine together with a derived
        // error code. This is a single update, not a subscription.
        NaviMapLocation naviLocation = geLatestLocationListener.getEntry();

        int errorCode = -1;
        String errorReason = "";
        // The code becomes 0 only when both coordinates are positive, for example latitude 39.9
        // and longitude 116.4. A location at latitude 0 keeps -1 with a failure reason, and a null
        // location keeps -1 with an empty reason.
        if (naviLocation != null) {
            if (naviLocation.getLatitude() > 0 && naviLocation.getLongitude() > 0) {
                errorCode = 0;
            } else {
                errorReason = "外部定位失败";
            }
        }
        mTencentCarNaviManager.updateLocation(naviLocation, errorCode, errorReason);
    }

    public void fixNetworkLocation(NaviMapLocation location) {
        // Relabels a network-provider location with positive coordinates as "gps", at most once
        // per navigator. For example, a "network" location at 31.2, 121.5 is relabelled and sets
        // the flag, and every later network location is left as it is. The location object is
        // changed in place.
        if (!locationFixed.get() && location != null && location.getProvider() != null) {
            if (location.getProvider().equalsIgnoreCase("network")) {
                if (location.getLatitude() > 0 && location.getLongitude() > 0) {
                    locationFixed.set(true);
                    location.setProvider("gps");
                }
            }
        }
    }

    /**
     * 当前是否处于导航运行状态
     */
    @Override
    public boolean isInitialized() {
        return this.naviRunning;
    }

    /**
     * 设置导航运行状态，并同步更新导航视图
     */
    @Override
    public void setAutoScene(boolean b) {
        // The erase type is 0 while running and 1 otherwise, and the compass marker shows only
        // while running. The loop returns at the first non-null view that has no LockCar, so views
        // after it are not updated.
        this.naviRunning = b;

        for (TencentNaviView view : naviViews) {
            if (view != null) {
                CarNaviView carNaviView = view.getCarNaviView();
                //设置是否清除走过路径
                carNaviView.setRouteEraseType(!b ? 1 : 0);
                //是否绘制指南针marker
                carNaviView.setCompassMarkerVisible(b);

                LockCar lockCar = view.getLockCar();
                if (lockCar != null) {
                    if (naviRunning) {
                        lockCar.start();
                    } else {
                        lockCar.stop();
                        // When guidance stops, the extra points drawn by setPathPoints are also
                        // removed.
                        carNaviView.clearExtraPointsInVisibleRegion();
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public boolean startNavigationWithParams(NaviMapLocation naviLocation, int errorCode, String errorReason) {
        NaviLog.debug("TencentNavigator#onLocationChanged, "
                + "location: " + (naviLocation == null ? "null" : naviLocation.toString()) + ", "
                + "error: " + errorCode + ", "
                + "reason: " + errorReason + ", "
                + "isDestroyed: " + destroyed);
        // Location updates go to the engine only while the navigator is alive, the facade exists
        // and the location is non-null. The boolean tells the caller whether the update was
        // forwarded.
        if (isGuiding()) {
            Statistic.param("isDestroyed", "true").monitor(getClass(), "onLocationChanged", "isDestroyed");
            return false;
        }
        if (mTencentCarNaviManager == null) {
            Statistic.param("mTencentCarNaviManager", "null").monitor(getClass(), "onLocationChanged", "null_check");
            NaviReporter.log(TAG, "onLocationChanged -> navigator is destroy");
            return false;
        }
        if (naviLocation == null) {
            Statistic.param("location", "null").monitor(getClass(), "onLocationChanged", "null_check");
            return false;
        }

        mTencentCarNaviManager.updateLocation(naviLocation, errorCode, errorReason);
        return true;
    }

    @Override
    public boolean startNavigationWithCode(String gpsStatus, int gnssSatelliteNum,
                                           String errorReason) {
        if (isGuiding()) {
            Statistic.param("isDestroyed", "true").monitor(getClass(), "onStatusUpdate", "isDestroyed");
            return false;
        }
        if (mTencentCarNaviManager == null) {
            Statistic.param("mTencentCarNaviManager", "null").monitor(getClass(), "onStatusUpdate", "null_check");
            NaviReporter.log(TAG, "onStatusUpdate -> navigator is destroy");
            return false;
        }

        // GPS status and satellite count are passed through unchanged. There is no null check on
        // the status string here.
        mTencentCarNaviManager.updateGpsStatus(gpsStatus, gnssSatelliteNum, errorReason);
        return true;
    }

    /**
     * 在导航结束以后，调用改方法清楚掉导航需要的资源
     */
    @Override
    public void startNavigation() {
        // Performs the full teardown, despite the name. The order matters: stop guidance, release
        // the location provider and views, detach from the facade, then reset the provider
        // registry and mark the navigator destroyed.
        NaviReporter.log(TAG, "destroyFully");

        // Stopping first uses the still-present facade and views to end guidance and clear routes
        // before they are dropped.
        getSceneLevel();


        //释放GPS数据采集
        if (locationProvider != null) {
            locationProvider.stop();
            locationProvider.setCallback(null);
            // Unlike a plain stop, the provider is also detached and forgotten, so a new one must
            // be set through setGpsProvider on a new navigator.
            locationProvider = null;
        } else {
            Statistic.param("mLocationProvider", "null").monitor(getClass(), "destroyFully", "null_check");
        }

        // Only views with a LockCar are uninitialised and destroyed. Views without one are skipped
        // but are still removed from the list below.
        for (TencentNaviView naviView : naviViews) {
            if (naviView == null) {
                continue;
            }
            LockCar lockCar = naviView.getLockCar();
            if (lockCar == null) {
                continue;
            }
            lockCar.uninit();
            naviView.onDestroy(true);
        }
        followedRoutesListeners.clear();
        naviViews.clear();
        // The delegate is unregistered and all views are removed from the facade before the
        // reference is dropped. From here on, every facade null check takes its early-return
        // branch.
        if (mTencentCarNaviManager != null) {
            mTencentCarNaviManager.removeNaviCallback(navigationDelegate);
            mTencentCarNaviManager.removeAllNaviViews();
            mTencentCarNaviManager = null;
        } else {
            Statistic.param("mTencentCarNaviManager", "null")
                    .monitor(getClass(), "destroyFully", "null_check");
        }

        if (navigationDelegate != null) {
            navigationDelegate.onViewAttached();
        } else {
            Statistic.param("mNavigationListenerDelegate", "null")
                    .monitor(getClass(), "destroyFully", "null_check");
        }

        // destroyed is set last. isGuiding() therefore stays false during teardown, so the stop
        // and the clean-up calls above are not blocked by the destroyed checks.
        TencentNavigatorProvider.reset();
        destroyed = true;
    }

    @Override
    public void setLightMode(boolean isFollowedRoutesEnable) {
        NaviLog.debug("TencentNavigator#setFollowedRoutesEnable, isEnable: " + isFollowedRoutesEnable);
        if (mTencentCarNaviManager == null) {
            Statistic.param("mTencentCarNaviManager", "null")
                    .monitor(getClass(), "setFollowedRoutesEnable", "null_check");
            return;
        }
        // Turns the engine's multi-route mode on or off; it is skipped only when the facade is
        // gone.
        mTencentCarNaviManager.setMultiRoutes(isFollowedRoutesEnable);
    }

    @Override
    public void addNaviEventListener(NaviEventListener followedRoutesListener) {
        NaviLog.debug("TencentNavigator#addFollowedRoutesEventListener");
        if (followedRoutesListener != null) {
            // The list is a plain ArrayList with no duplicate check. The same listener added twice
            // receives each event twice.
            followedRoutesListeners.add(followedRoutesListener);
        }
    }

    @Override
    public void removeNaviEventListener(NaviEventListener followedRoutesListener) {
        NaviLog.debug("TencentNavigator#removeFollowedRoutesEventListener");
        if (followedRoutesListener != null) {
            followedRoutesListeners.remove(followedRoutesListener);
        }

    }

    @Override
    public void setSceneConfig(RouteSummaryProvider followedRoutesChooser) {
        NaviLog.debug("TencentNavigator#setFollowedRoutesChoose");
        // Changes only which RouteSummaryProvider the installed NaviAdapter consults. Null
        // restores the adapter's default picking.
        this.followedRoutesChooser.setFollowedRoutesChooser(followedRoutesChooser);
    }

    @Override
    public int addWaypointByName(String routeId) {
        NaviLog.debug("TencentNavigator#changeToFollowedRoute, routeId: " + routeId);
        // Returns -1 when the navigator is torn down or the route id is null or empty. Otherwise
        // it returns whatever the facade's followed-route change returns.
        if (mTencentCarNaviManager == null || TextUtils.isEmpty(routeId)) {
            Statistic.param("mTencentCarNaviManager", "is" + mTencentCarNaviManager)
                    .param("routeId", "is" + routeId)
                    .monitor(getClass(), "changeToFollowedRoute", "null_check");
            return -1;
        }
        return mTencentCarNaviManager.changeToFollowedRoute(routeId);
    }

    @Override
    public int getIntOption(String routeId) {
        NaviLog.debug("TencentNavigator#deleteFollowedRoute, routeId: " + routeId);
        // Deletes a followed route through the facade, with the same -1 result for a missing
        // facade or an empty id.
        if (mTencentCarNaviManager == null || TextUtils.isEmpty(routeId)) {
            Statistic.param("mTencentCarNaviManager", "is" + mTencentCarNaviManager)
                    .param("routeId", "is" + routeId)
                    .monitor(getClass(), "deleteFollowedRoute", "null_check");
            return -1;
        }
        return mTencentCarNaviManager.deleteFollowedRoute(routeId);
    }

    @Override
    public int addWaypoint(PoiLatLng poi) {
        // Changes the destination during active navigation. Return codes: 0 when the facade
        // accepted the change, 1 when conversion or the call threw, 2 when not navigating.
        if (isSceneLocked()) {
            try {
                NaviPoi naviPoi = NaviDataConverter.toNaviPoi(poi);
                mTencentCarNaviManager.changeDestination(naviPoi);
                return 0;
            } catch (Exception e) {
                Statistic.param("Exception", ErrorStatistic.getMessage(e))
                        .monitor(getClass(), "changeDestination", "Exception");
                e.printStackTrace();
                return 1;
            }
        }
        return 2;
    }

    @Override
    public int setWaypoints(List<PoiLatLng> poi) {
        // Replaces the waypoints with the same 0, 1 or 2 result codes. A conversion failure on the
        // list counts as 1.
        if (isSceneLocked()) {
            try {
                ArrayList<NaviPoi> list = null;
                list = NaviDataConverter.toNaviPoiList(poi);
                mTencentCarNaviManager.changeWayPoints(list);
                return 0;
            } catch (Exception e) {
                Statistic.param("Exception", ErrorStatistic.getMessage(e))
                        .monitor(getClass(), "changeWayPoints", "Exception");
                e.printStackTrace();
                return 1;
            }
        }
        return 2;
    }

    @Override
    public int addWaypoints(PoiLatLng poi, List<PoiLatLng> list) {
        // Changes the destination and waypoints in one facade call, again returning 0 when done, 1
        // on exception and 2 when not navigating.
        if (isSceneLocked()) {
            try {
                NaviPoi naviPoi = NaviDataConverter.toNaviPoi(poi);
                ArrayList<NaviPoi> naviPois = NaviDataConverter.toNaviPoiList(list);
                mTencentCarNaviManager.changeDestinationAndWays(naviPoi, naviPois);
                return 0;
            } catch (Exception e) {
                Statistic.param("Exception", ErrorStatistic.getMessage(e))
                        .monitor(getClass(), "changeDestinationAndWays", "Exception");
                e.printStackTrace();
                return 1;
            }
        }
        return 2;
    }

    @Override
    public int getOptionCode(String routeId) {
        NaviLog.debug("changeRouteByRouteId routeID:" + routeId);
        // 按照规划ID切换路线
        if (isSceneLocked()) {
            try {
                // Switches the active route to the given route id, using the same 0, 1 and 2
                // result codes as the methods above.
                mTencentCarNaviManager.changeRouteByRouteId(routeId);
                return 0;
            } catch (Exception e) {
                Statistic.param("Exception", ErrorStatistic.getMessage(e))
                        .monitor(getClass(), "changeRouteByRouteId", "Exception");
                e.printStackTrace();
                return 1;
            }
        }
        return 2;
    }

    @Override
    public void pauseNavigation() {
        NaviLog.debug("TencentNavigator#requestTts");
        // Asks the engine to voice the current instruction, but only while it reports navigation.
        // Otherwise the call does nothing.
        if (isSceneLocked()) {
            mTencentCarNaviManager.requestTts();
        }
    }

    @Override
    public void setTtsMode(NavTtsMode ttsMode) {
        NaviLog.debug("TencentNavigator#setCarNavTtsMode");
        mTencentCarNaviManager.setCarNavTtsMode(ttsMode);
    }

    /** No boolean scene mode in the Tencent engine (the Meituan navigator leaves it empty too). */
    @Override
    public void setSceneMode(boolean field) {
    }

    @Override
    public void setSceneMode(int startIndex) {
        NaviLog.debug("TencentNavigator#setWaypointRemovedStrategy");
        // Passes the int straight to the facade's waypoint-removal strategy.
        mTencentCarNaviManager.setWaypointRemovedStrategy(startIndex);
    }

    @Override
    public boolean setAutoReroute(boolean enable) {
        // Only toggles the facade's internal TTS and echoes the argument back, so the result
        // reflects the request, not an engine state.
        mTencentCarNaviManager.setInternalTtsEnabled(enable);
        return enable;
    }

    /**
     * Replaces the extra points shown in the visible region of every navi view.
     *
     * @param points List of points.
     */
    @Override
    public void setPathPoints(List<LatLng> points) {
        // Each view clears the previous extra points before drawing the new set, so repeated calls
        // replace rather than accumulate.
        for (TencentNaviView naviView : naviViews) {
            if (naviView != null) {
                CarNaviView carNaviView = naviView.getCarNaviView();
                carNaviView.clearExtraPointsInVisibleRegion();
                carNaviView.updateExtraPointsInVisibleRegion(NaviDataConverter.toTencentLatLngList(points));
            }
        }
    }

    public PoiLatLng getStartPoint() {
        return lastStartPoint;
    }

    @Override
    public boolean isGuiding() {
        // Reads the destroyed flag set at the end of teardown in startNavigation(). The guards
        // across this class use it as their "torn down" check.
        return destroyed;
    }

    @Override
    @Nullable
    public TencentCarNaviFacade isSceneActive() {
        // Exposes the underlying facade, or null after teardown, so callers can reach engine calls
        // not wrapped here.
        if (isGuiding()) {
            Statistic.param("isDestroyed", "true").monitor(getClass(), "getTencentNavigation", "isDestroyed");
            return null;
        }
        return mTencentCarNaviManager;
    }

    @Override
    public void updateNavigationData(NavigationData tencentNavigation) {
        if (navigationDelegate != null) {
            // The NavigationData object goes to the delegate unchanged.
            navigationDelegate.updateNavigationData(tencentNavigation);
        } else {
            Statistic.param("mNavigationListenerDelegate", "null")
                    .monitor(getClass(), "updateNavigationData", "null_check");
        }
    }

    @Override
    public void onTrafficUpdate(int distanceToTrafficJam, int totalTrafficJamLength, ArrayList<TrafficItem> trafficItems) {
        if (navigationDelegate != null) {
            // The traffic arguments are not used. The call only triggers the delegate's
            // onViewDetached.
            navigationDelegate.onViewDetached();
        } else {
            Statistic.param("mNavigationListenerDelegate", "null")
                    .monitor(getClass(), "updateTraffic", "null_check");
        }
    }

    @Override
    public void onResumeNavi() {
        if (navigationDelegate != null) {
            // Delegates to clearRoute on the navigation delegate and passes nothing else.
            navigationDelegate.clearRoute();
        } else {
            Statistic.param("mNavigationListenerDelegate", "null")
                    .monitor(getClass(), "hideEnlargedIntersection", "null_check");
        }
    }

    @Override
    public void setCarIcon(Bitmap bitmap) {
        if (navigationDelegate != null) {
            navigationDelegate.setCarIcon(bitmap);
        } else {
            Statistic.param("mNavigationListenerDelegate", "null")
                    .monitor(getClass(), "showEnlargedIntersection", "null_check");
        }
    }

    @Override
    public void onPauseNavi() {
        if (navigationDelegate != null) {
            // Delegates to release on the navigation delegate.
            navigationDelegate.release();
        } else {
            Statistic.param("mNavigationListenerDelegate", "null")
                    .monitor(getClass(), "hideGuidedLane", "null_check");
        }
    }

    @Override
    public void setArrowIcon(Bitmap bitmap) {
        if (navigationDelegate != null) {
            navigationDelegate.setArrowIcon(bitmap);
        } else {
            Statistic.param("mNavigationListenerDelegate", "null")
                    .monitor(getClass(), "showGuidedLane", "null_check");
        }
    }

    @Override
    public void setSceneIndex(int gpsStatus) {
        if (navigationDelegate != null) {
            // Forwards the GPS signal value unchanged to the delegate's onGpsSignalChanged.
            navigationDelegate.onGpsSignalChanged(gpsStatus);
        } else {
            Statistic.param("mNavigationListenerDelegate", "null")
                    .monitor(getClass(), "updateGpsSignal", "null_check");
            NaviLog.debug("gps-testtencent updateGpsSignal - gps mNavigationListenerDelegate is null，break");
        }
    }

    @Override
    public void setRoutes(ArrayList<RouteData> arrayList) {
        NaviLog.debug("TencentNavigator#onAddBackupRoutes, arrayList: " + (arrayList == null ? 0 : arrayList.size()));
        // The routes are converted once and the same list goes to every listener, so one listener
        // changing it would affect those after it. A null or empty input is still converted and
        // forwarded.
        List<NaviRouteInfo> naviRouteInfoList = NaviDataConverter.toNaviRouteInfoList(arrayList);
        for (NaviEventListener followedRoutesListener : followedRoutesListeners) {
            if (followedRoutesListener == null) {
                continue;
            }
            followedRoutesListener.onRoutesUpdated(naviRouteInfoList);
        }
    }

    @Override
    public void setRoadNames(ArrayList<String> arrayList) {
        NaviLog.debug("TencentNavigator#onDeleteBackupRoutes, arrayList: " + (arrayList == null ? 0 : arrayList.size()));
        // An empty or null text list is logged and not forwarded, unlike setRoutes, which forwards
        // empty results.
        if (ListUtils.isEmpty(arrayList)) {
            Statistic.param("arrayList", "is empty").monitor(getClass(), "onDeleteBackupRoutes", "null_check");
            return;
        }
        for (NaviEventListener followedRoutesListener : followedRoutesListeners) {
            if (followedRoutesListener == null) {
                continue;
            }
            followedRoutesListener.onBroadcastTexts(arrayList);
        }
    }

    @Override
    public void onRouteChanged(RouteData routeData, ArrayList<TrafficItem> arrayList, RouteChangedReason routeChangedReason) {
        NaviLog.debug("TencentNavigator#onRouteDidChange, arrayList: " + (arrayList == null ? 0 : arrayList.size()));
        // A null RouteData is converted under the id "0", so listeners still get a call for that
        // change.
        NaviRouteInfo naviRouteInfo = NaviDataConverter.toNaviRouteInfo((routeData == null ? String.valueOf(0) : routeData.getRouteId()), routeData);
        List<TrafficStatus> trafficStatusList = NaviDataConverter.toTrafficStatuses(arrayList);
        com.meituan.qcs.android.navi.base.enums.RouteChangedReason changedReason = NaviDataConverter.toRouteChangedReason(routeChangedReason);
        for (NaviEventListener naviEventListener : followedRoutesListeners) {
            if (naviEventListener == null) {
                continue;
            }
            naviEventListener.onRouteChanged(naviRouteInfo, trafficStatusList, changedReason);
        }
    }

    @Override
    public void onRecommendRoute(RecommendRouteInfo recommendRouteInfo) {
        for (NaviEventListener naviEventListener : followedRoutesListeners) {
            if (naviEventListener == null) {
                continue;
            }
            // Unlike the other event methods, the recommendation is converted again for each
            // listener, so every listener gets its own converted object.
            naviEventListener.onNaviEvent(NaviDataConverter.toRecommendRouteInfo(recommendRouteInfo));
        }
    }

    @Override
    public void setRouteFilter(@Nullable RouteFilter naviRouteFilter) {
        if (isGuiding()) {
            Statistic.param("isDestroyed", "true").monitor(getClass(), "setNaviRouteFilter", "isDestroyed");
            return;
        }
        // Set at any time before teardown, including null, which skips filtering on the next
        // successful start.
        this.naviRouteFilter = naviRouteFilter;
    }

    @Override
    public NaviView.Platform getPlatform() {
        return this.platform;
    }

    @Override
    public void setPlatform(NaviView.Platform sourcePlatform) {
        this.platform = sourcePlatform;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public boolean isArrived() {
        // Returns a fixed value with no link to engine state. The three methods below are also
        // fixed.
        return true;
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isRerouting() {
        return true;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void putOption(String key, Object value) {

    }

    private boolean isCurrentStartNavi(long startNaviId) {
        // Only a live, current request passes. With the field at 2000, a callback that carries
        // 2000 passes while one that carries 1000 does not. After a stop, the field is -1 and a
        // callback that carries -1 still fails because of the second test.
        return startNaviId == this.startNaviId && startNaviId != -1;
    }

    /**
     * Adapter installed on the facade that answers two engine questions: which followed routes to
     * keep, asked of the RouteSummaryProvider, and how to handle a voice broadcast, asked of the
     * delegate. Without either, it falls back to the engine's default.
     */
    private static class NaviAdapter extends TencentNaviAdapter {
        private RouteSummaryProvider followedRoutesChooser;
        private TencentNavigationWrapper navigationDelegate;

        public NaviAdapter(TencentNavigationWrapper navigationDelegate) {
            this.navigationDelegate = navigationDelegate;
        }

        public void setFollowedRoutesChooser(RouteSummaryProvider followedRoutesChooser) {
            this.followedRoutesChooser = followedRoutesChooser;
        }

        @Override
        public ArrayList<String> getPickFollowedRoutes(ArrayList<RouteData> arrayList) {
            NaviLog.debug("TencentNavigator#getPickFollowedRoutes, arrayList: " + (arrayList == null ? 0 : arrayList.size()));
            if (followedRoutesChooser != null) {
                List<NaviRouteInfo> naviRouteInfoList = NaviDataConverter.toNaviRouteInfoList(arrayList);
                // The engine receives the route ids chosen by the provider from the converted
                // route infos. The provider may return null, which is passed back as-is.
                ArrayList<String> arrRouteId = followedRoutesChooser.buildSummaries(naviRouteInfoList);
                NaviLog.debug("TencentNavigator#getPickFollowedRoutes, arrRouteId: " + (arrRouteId == null ? 0 : arrRouteId.size()));
                return arrRouteId;
            } else {
                Statistic.param("mFollowedRoutesChoose", "is null").monitor(getClass(), "getPickFollowedRoutes", "null_check");
                return super.getPickFollowedRoutes(arrayList);
            }
        }

        @Override
        public int getVoiceBroadState(NaviTts naviTts) {
            if (navigationDelegate != null) {
                // The delegate decides the broadcast state, so the listeners registered on it
                // control how engine TTS is handled.
                return navigationDelegate.dispatchVoiceBroadcast(naviTts);
            } else {
                Statistic.param("mNavigationListenerDelegate", "is null")
                        .monitor(getClass(), "getVoiceBroadState", "null_check");
                return super.getVoiceBroadState(naviTts);
            }
        }
    }

    /**
     * Receives the RouteChooser's pick for one start request. It maps the pick back to an index in
     * the engine's original route list and starts guidance, provided the navigator is alive and
     * the request is still current.
     */
    private class RouteChooseCallbackImpl implements RouteChooser.RouteCallback {

        private NaviCallback callback;
        private List<RouteData> routes;
        private long startNaviId;

        public RouteChooseCallbackImpl(NaviCallback callback, List<RouteData> routes, long startNaviId) {
            this.callback = callback;
            this.routes = routes;
            this.startNaviId = startNaviId;
        }

        @Override
        public void onRouteChosen(NaviRouteInfo chosenRoute) {
            NaviLog.debug(TAG + "#RouteChooseCallbackImpl#onComplete");
            //资源已经释放，无法继续导航
            if (isGuiding()) {
                // If the navigator was torn down while the chooser ran, the caller gets the
                // destroyed error, code 31000 is reported and the references are dropped.
                NaviReporter.reportLoadError(context, 2, platform, 31000, "navigator has been destroyed");
                NaviError error = NaviErrors.naviDestroyedError();
                Statistic.param("isDestroyed", String.valueOf(isGuiding()))
                        .param("callback", "is " + callback)
                        .param("naviErrorCode", error.code)
                        .param("naviErrorMsg", error.message)
                        .param("naviErrorDetail", error.detail)
                        .monitor(getClass(), "onComplete", "isDestroyed");
                if (callback != null) {
                    callback.onError(error);
                }
                clearCallbacks();
                return;
            }

            NaviLog.debug(TAG + "#RouteChooseCallbackImpl#onComplete, "
                    + "startNaviId: " + startNaviId + ", mStartNaviId: " + TencentNavigator.this.startNaviId);
            NaviReporter.log(TAG, "RouteChooseCallbackImpl#onComplete -> startNaviId: " + startNaviId + ", mStartNaviId: " + TencentNavigator.this.startNaviId);
            // A superseded or stopped request returns without starting and without notifying the
            // caller.
            if (!isCurrentStartNavi(startNaviId)) {
                Statistic.param("startNaviId", "isCanRealStartNavi is " + startNaviId)
                        .monitor(getClass(), "onCalculateRouteSuccess", "startNaviId");
                return;
            }
            NaviReporter.reportLoadSuccess(context, 2, platform);
            NaviReporter.log(TAG, "chooseRouteComplete -> route id: " + (chosenRoute == null ? "-1" : chosenRoute.getRouteName()));

            String targetRouteName = null;
            int routeIndex = 0;
            // The chosen route is matched by name against the engine's unfiltered list. With names
            // A, B, C and chosen B, the index is 1. When names repeat, the last match wins.
            List<NaviRouteInfo> naviRouteInfos = NaviDataConverter.toNaviRouteInfoList(routes);
            if (chosenRoute != null) {
                for (int i = 0; i < naviRouteInfos.size(); i++) {
                    NaviRouteInfo candidateRoute = naviRouteInfos.get(i);
                    if (candidateRoute == null || TextUtils.isEmpty(candidateRoute.getRouteName())) {
                        continue;
                    }
                    if (candidateRoute.getRouteName().equals(chosenRoute.getRouteName())) {
                        targetRouteName = candidateRoute.getRouteName();
                        routeIndex = i;
                    }
                }
            }
            // A null pick or a name missing from the list, such as D, falls back to the first
            // engine route with index 0.
            if (TextUtils.isEmpty(targetRouteName)) {
                targetRouteName = naviRouteInfos.get(0).getRouteName();
                routeIndex = 0;
            }
            startNavigationOfRoute(targetRouteName, routeIndex, callback);
            // Dropping the callback and routes after the start means later notifications from the
            // engine go through the delegate, not this one-shot callback.
            clearCallbacks();
        }

        private void clearCallbacks() {
            if (callback != null) {
                callback = null;
            }

            if (routes != null) {
                routes = null;
            }
        }
    }

    /**
     * One instance per search. It keeps the caller's callback until the first terminal outcome and
     * then sets it to null, so each search reports to the caller at most once.
     */
    private class RouteSearchCallbackImpl implements TencentRouteSearchCallback {
        private NaviCallback callback;
        //路线搜索完成后是否直接开始导航
        private boolean isStartNavi;
        private long startNaviId;

        /**
         * 构造路线规划回调对象
         *
         * @param isStartNavi 路线搜索完成后是否直接开始导航
         */
        public RouteSearchCallbackImpl(NaviCallback naviCallback, boolean isStartNavi, long startNaviId) {
            this.callback = naviCallback;
            this.isStartNavi = isStartNavi;
            this.startNaviId = startNaviId;
        }

        /**
         * 未使用，路线规划失败信息由onCalcRouteFailure处理
         *
         * @param errorCode   错误码
         * @param errorString 错误信息
         */
        @Override
        public void onRouteSearchFailure(int errorCode, String errorString) {
        }

        /**
         * 未使用，路线规划成功信息由onCalcRouteSuccess处理
         *
         * @param stringArrayList 路线数据
         */
        @Override
        public void onRouteSearchSuccess(ArrayList<RouteData> stringArrayList) {
        }

        @Override
        public void onCalcRouteSuccess(CalcRouteResult result) {
            // A null result or an empty route list returns here without notifying the caller, so
            // onCalculateStart is then never followed by success or error.
            if (result == null) {
                Statistic.param("calcRouteResult", "null").monitor(getClass(), "onCalcRouteSuccess", "null_check");
                NaviLog.debug(TAG + "#" + "TencentRouteSearchCallbackImpl#onCalcRouteSuccess calcRouteResult为null");
                return;
            }
            List<RouteData> list = result.getRoutes();
            if (ListUtils.isEmpty(list)) {
                Statistic.param("RouteList", "is empty").monitor(getClass(), "onCalcRouteSuccess", "null_check");
                NaviLog.debug(TAG + "#" + "TencentRouteSearchCallbackImpl#onCalcRouteSuccess list为null");
                return;
            }
            NaviLog.debug(TAG + "#" + "TencentRouteSearchCallbackImpl#onCalcRouteSuccess");

            NaviReporter.log(TAG, "onCalculateRouteSuccess -> arrayList.size(): " + (list == null ? 0 : list.size()));
            NaviReporter.finishSearchRoute(context, 2, platform);

            // A list that converts to nothing is reported with code 30001 and a search-failed
            // error.
            List<NaviRouteInfo> routeInfos = NaviDataConverter.toNaviRouteInfoList(list);
            if (ListUtils.isEmpty(routeInfos)) {
                NaviReporter.reportNaviSearchError(context, 2, platform, 30001, "return route is null");
                NaviError naviError = NaviErrors.searchFailedError();
                Statistic
                        .param("routeInfos", "routeInfos is empty")
                        .param("callback", "is " + callback)
                        .param("naviErrorCode", naviError.code)
                        .param("naviErrorMsg", naviError.message)
                        .param("naviErrorDetail", naviError.detail)
                        .monitor(getClass(), "onCalculateRouteSuccess", "routeInfos");
                if (callback != null) {
                    callback.onError(naviError);
                    callback = null;
                }
                return;
            }
            // The delegate's current index is reset to 0 for every successful search, on both
            // paths.
            navigationDelegate.setCurrentIndex(0);
            routeInfos.get(0).setGuidanceEnabled(result.isSearchByRouteIDWorking());
            routeInfos.get(0).setMainRoute(result.isHitEndAdsorbExtStrategy());
            // Only the search-only overload passes isStartNavi false, and it always supplies a
            // RouteCalcCallbackV2, which is what the cast here relies on. The routes are returned
            // before any filtering or choosing.
            if (!isStartNavi) {
                //直接回调
                NaviReporter.finishNaviSearch(context, 2, platform);
                if (callback != null) {
                    ((RouteCalcCallbackV2) callback).onSuccess(routeInfos);
                    callback = null;
                } else {
                    Statistic.param("callback", "calculateRouteSuccess is null")
                            .monitor(getClass(), "onCalculateRouteSuccess", "null_check");
                }
                return;
            }

            NaviLog.debug(TAG + "#onCalculateRouteSuccess, "
                    + "startNaviId: " + startNaviId + ", mStartNaviId: " + TencentNavigator.this.startNaviId);
            NaviReporter.log(TAG, "onCalculateRouteSuccess -> startNaviId: " + startNaviId + ", mStartNaviId: " + TencentNavigator.this.startNaviId);
            // Start requests overtaken by another start or a stop end here quietly, before the
            // location provider is started.
            if (!isCurrentStartNavi(startNaviId)) {
                Statistic.param("startNaviId", "isCanRealStartNavi is " + startNaviId)
                        .monitor(getClass(), "onCalculateRouteSuccess", "startNaviId");
                return;
            }
            if (locationProvider != null) {
                // The external provider starts only once a start request's routes arrive, not when
                // it is set.
                locationProvider.start();
            } else {
                Statistic.param("mLocationProvider", "is null")
                        .monitor(getClass(), "onCalculateRouteSuccess", "null_check");
            }

            // The filter is given the route list itself, and the emptiness check below reads that
            // same list. If every route is filtered out, code 30002 is reported and the caller
            // gets a search failure.
            if (naviRouteFilter != null) {
                naviRouteFilter.filter(routeInfos);
            } else {
                Statistic.param("mNaviRouteFilter", "is null")
                        .monitor(getClass(), "onCalculateRouteSuccess", "null_check");
            }

            if (ListUtils.isEmpty(routeInfos)) {
                //路线过滤的时候没有可用的路径
                NaviReporter.reportNaviSearchError(context, 2, platform, 30002, "after filter route is null");
                if (callback != null) {
                    callback.onError(NaviErrors.searchFailedError());
                    callback = null;
                } else {
                    Statistic.param("callback", "calculateRouteFailure is null")
                            .monitor(getClass(), "onCalculateRouteSuccess", "null_check");
                }
                return;
            }
            NaviReporter.finishNaviSearch(context, 2, platform);
            NaviReporter.startLoad(context, 2, platform);
            // Reading the field into a local means a chooser changed during this callback does not
            // switch mid-call. A null field falls back to picking the first route.
            RouteChooser chooser = naviRouteChooser;
            if (chooser == null) {
                chooser = RouteChooser.FIRST_ROUTE;
            }
            // The chooser sees the filtered infos, but the completion callback gets the engine's
            // original list, so the index it computes follows the engine's order. This object
            // drops its callback because the chooser callback now owns it.
            chooser.choose(routeInfos, new RouteChooseCallbackImpl(callback, list, startNaviId));
            callback = null;
        }

        @Override
        public void onCalcRouteFailure(CalcRouteResult result) {
            // The engine's error code and message go to both reports and, through
            // NaviErrors.create, to the caller's onError.
            int errorCode = result.getErrorCode();
            String errorMsg = result.getErrorMsg();

            NaviLog.debug(TAG + "#" + "TencentRouteSearchCallbackImpl#onCalcRouteFailure");
            NaviReporter.log(TAG, "onCalculateRouteFailure -> errorCode: " + errorCode + ", errorMessage: " + errorMsg);
            NaviReporter.reportSearchRouteError(context, 2, platform, errorCode, errorMsg);
            NaviReporter.reportNaviSearchError(context, 2, platform, errorCode, errorMsg);
            if (callback != null) {
                callback.onError(NaviErrors.create(errorCode, errorMsg));
                callback = null;
            } else {
                Statistic.param("callback", "calculateRouteFailure is null")
                        .monitor(getClass(), "onCalcRouteFailure", "null_check");
            }
        }
    }

}
