/*
 * Receives callbacks from the Tencent navigation SDK through TencentNaviListener, converts their
 * data into the app's own navigation types and passes each result to every registered
 * INavigationListener. Route-tracking state (cached route info, its coordinate list, the last
 * attached point index and a remaining-coordinates view) is filled on demand by
 * updateNavigationData or a successful recalculation, advanced by onUpdateAttachedLocation, and
 * reset on arrival or stop. Parallel-road and elevated-road states are cached so that listeners
 * hear only changes. The TencentNavigator supplies views, the current route, scene settings and
 * reporting context, and view or speech work is posted to the main looper.
 */
package com.meituan.qcs.android.navi.tencent;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.navi.NaviLog;
import com.meituan.qcs.android.navi.base.IconProvider;
import com.meituan.qcs.android.navi.base.NaviSceneSettings;
import com.meituan.qcs.android.navi.base.callback.INavigationListener;
import com.meituan.qcs.android.navi.base.entry.NaviData;
import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.Tts;
import com.meituan.qcs.android.navi.base.entry.WayPointInfo;
import com.meituan.qcs.android.navi.base.enums.DirectionType;
import com.meituan.qcs.android.navi.base.enums.GpsType;
import com.meituan.qcs.android.navi.base.report.NaviReporter;
import com.meituan.qcs.android.navi.base.util.NaviErrors;
import com.meituan.qcs.android.navi.base.util.SafeHashSet;
import com.meituan.qcs.android.navi.tencent.util.NaviDataConverter;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.CalcRouteResult;
import com.tencent.map.navi.data.IdleRangeInfo;
import com.tencent.map.navi.data.NaviTts;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.ParallelRoadStatus;
import com.tencent.map.navi.data.RouteData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class TencentNavigationWrapper implements TencentNaviListener {

    private static final String logTag = TencentNavigationWrapper.class.getSimpleName();

    private TencentNavigator navigator;
    /**
     * Converts SDK bitmaps (car icon, turn icon, next-turn icon) into Drawables before they reach
     * listeners.
     */
    private IconProvider drawableConverter = new NaviIconProvider();
    /**
     * Every callback iterates this set to notify listeners; onViewAttached empties it, so
     * listeners added before a view attaches are dropped.
     */
    private Set<INavigationListener> listeners = new SafeHashSet<>();
    /**
     * Bound to the main looper, so runnables posted from SDK callbacks run on the UI thread.
     */
    private Handler mainHandler;
    /**
     * Read only by dispatchVoiceBroadcast; while true, no Tts is built or posted.
     */
    private boolean voiceMuted = false;
    private RouteIconRenderer laneIconConverter;
    /**
     * Last parallel and elevated values sent to listeners. Both start at 0, so a first computed
     * value of 0 sends no notification.
     */
    private int parallelType = 0;
    private int elevatedType = 0;
    /**
     * Highest attached route index accepted so far; -1 means none, so any first valid index
     * (including 0) counts as an advance.
     */
    private int lastAttachedIndex = -1;
    /**
     * A subList view of routeCoords from the current attached index to the end, or null before the
     * first advance and after a reset or recalculation.
     */
    private List<LatLng> remainingCoords;
    /**
     * Cached current route and its coordinates, loaded lazily by updateNaviRouteInfo and cleared
     * on arrival or stop.
     */
    private NaviRouteInfo naviRouteInfo;
    private List<LatLng> routeCoords;
    /**
     * Attached index last accepted as progress; set to 0 after a successful recalculation.
     */
    private int currentIndex = -1;

    /**
     * The navigator is kept as given; most callbacks check it for null and log a monitor event
     * instead of failing.
     */
    public TencentNavigationWrapper(TencentNavigator tencentNavigator) {
        this.navigator = tencentNavigator;
        laneIconConverter = new RouteIconRenderer();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void addNavigationListener(INavigationListener INavigationListener) {
        listeners.add(INavigationListener);
    }

    @Override
    public void removeNavigationListener(INavigationListener INavigationListener) {
        listeners.remove(INavigationListener);
    }

    /**
     * Tears down the guidance UI, turns the auto scene off, notifies listeners through
     * onRerouteStarted, and then drops all route-tracking state so a later route starts from index
     * -1.
     */
    @Override
    public void onArrivedDestination() {
        NaviReporter.log(logTag, "onArrivedDestination");
        if (null != navigator) {
            navigator.getSceneLevel();
        } else {
            Statistic.param("mTencentNavigator", "is null").monitor(getClass(), "onArrivedDestination", "null_check");
        }
        clearNaviUi();
        updateNavigationStatus(false);
        for (INavigationListener listener : listeners) {
            listener.onRerouteStarted();
        }
        lastAttachedIndex = -1;
        remainingCoords = null;
        naviRouteInfo = null;
        routeCoords = null;
    }

    /**
     * Clears route UI on every non-null view, then stops either simulated or real navigation. Each
     * missing object (navigator, view list, scene settings) is logged as a monitor event instead
     * of aborting the whole method.
     */
    private void clearNaviUi() {
        if (null != navigator) {
            List<TencentNaviView> tencentNaviViewList = navigator.getNaviViews();
            if (null != tencentNaviViewList) {
                for (TencentNaviView tencentNaviView : tencentNaviViewList) {
                    if (null != tencentNaviView) {
                        tencentNaviView.getCarNaviView().clearAllRouteUI();
                    }
                }
                // An active scene setting means simulated navigation is stopped; otherwise real
                // navigation is stopped. The facade is null-checked separately in each branch.
                NaviSceneSettings navigationSetting = navigator.getCurrentSceneIndex();
                TencentCarNaviFacade tencentCarNavi = navigator.isSceneActive();
                if (null != navigationSetting) {
                    if (navigationSetting.isSceneActive()) {
                        if (null != tencentCarNavi) {
                            tencentCarNavi.stopSimulateNavi();
                        }
                    } else {
                        if (null != tencentCarNavi) {
                            tencentCarNavi.stopNavi();
                        }
                    }
                } else {
                    Statistic.param("navigationSetting", "is null").monitor(getClass(), "clearTencentNaviUI", "null_check");
                }
                // hides the enlarged intersection, then the guided lane
                navigator.onResumeNavi();
                navigator.onPauseNavi();
                // Reset here as well, so attached-index progress restarts even when this runs
                // outside onArrivedDestination.
                lastAttachedIndex = -1;
            } else {
                Statistic.param("tencentNaviViewList", "is null").monitor(getClass(), "clearTencentNaviUI", "null_check");
            }
        } else {
            Statistic.param("mTencentNavigator", "is null").monitor(getClass(), "clearTencentNaviUI", "null_check");
        }
    }

    /**
     * Maps the SDK's passed-point index onto the current route's waypoint list, which may be
     * shorter than the count the navigator recorded. Each listener gets onRouteDataStatusChanged
     * and then onWayPointReached with the raw index plus the matching WayPointInfo, or null when
     * none matches.
     */
    @Override
    public void onPassedWayPoint(int passPointIndex) {
        NaviLog.debug("onPassedWayPoint ----> 途径点回调 onPassedWayPoint passPointIndex==" + passPointIndex);
        int index = passPointIndex;

        List<WayPointInfo> wayPointInfos = null;
        NaviRouteInfo naviRouteInfo = navigator.getCurrentRoute();
        if (null != naviRouteInfo) {
            wayPointInfos = naviRouteInfo.getWayPoints();
            // The offset is the number of waypoints counted by the navigator beyond the current
            // list. For example, with a count of 3 and 2 waypoints the offset is 1, so passed
            // index 1 maps to list index 0; index 0 is below the offset and is left at 0.
            int finalWaypointSize = 0;
            if (navigator.getWaypointCount() > wayPointInfos.size()) {
                finalWaypointSize = navigator.getWaypointCount() - wayPointInfos.size();
            }

            if (index >= finalWaypointSize) {
                index = passPointIndex - finalWaypointSize;
            }
        } else {
            Statistic.param("naviRouteInfo", "is null").monitor(getClass(), "onPassedWayPoint", "null_check");
        }
        // Stays null when the route was null or the adjusted index is past the list end. Once set,
        // it keeps its value for the remaining listeners.
        WayPointInfo wayPointInfo = null;
        for (INavigationListener listener : listeners) {
            listener.onRouteDataStatusChanged(passPointIndex);
            if (null != wayPointInfos && index < wayPointInfos.size()) {
                wayPointInfo = wayPointInfos.get(index);
            }
            listener.onWayPointReached(passPointIndex, wayPointInfo);
        }
    }

    /**
     * Combines the two preview-road hints into one parallel value and one elevated value, and
     * notifies listeners only when a value differs from the cached field. The current road type is
     * read but not used.
     */
    @Override
    public void onUpdateParallelRoadStatus(ParallelRoadStatus parallelRoadStatus) {
        if (null == parallelRoadStatus || null == navigator) {
            Statistic.param("parallelRoadStatus", "is " + parallelRoadStatus).param("mTencentNavigator", "is " + navigator).monitor(getClass(), "onUpdateParallelRoadStatus", "null_check");
            return;
        }
        int parallelType, elevatedType;
        // 获取当前道路的道路状态
        parallelRoadStatus.getCurrRoadType();
        // 获取第一段预览道路状态
        int firstType = parallelRoadStatus.getFirstHintRoadType();
        // 获取第二段预览道路状态
        int secondType = parallelRoadStatus.getSecondHintRoadType();

        int firstParallelType = convertParallelType(firstType);
        int secondParallelType = convertParallelType(secondType);
        int firstElevatedType = convertElevatedType(firstType);
        int secondElevatedType = convertElevatedType(secondType);

        // The larger hint wins. For example, first hint 4 (parallel 1) and second hint 3 (parallel
        // 2) give parallel 2; first hint 1 (elevated 1) and second hint 4 (elevated 0) give
        // elevated 1.
        parallelType = Math.max(firstParallelType, secondParallelType);
        elevatedType = Math.max(firstElevatedType, secondElevatedType);

        StringBuffer stringBuffer = new StringBuffer(logTag);
        stringBuffer.append(" onUpdateParallelRoadStatus => parallel: ");
        switch (parallelType) {
            case 1:
                stringBuffer.append("辅路");
                break;
            case 2:
                stringBuffer.append("主路");
                break;
            default:
                stringBuffer.append("隐藏");
                break;
        }

        stringBuffer.append(", elevated: ");
        switch (elevatedType) {
            case 1:
                stringBuffer.append("桥上");
                break;
            case 2:
                stringBuffer.append("桥下");
                break;
            default:
                stringBuffer.append("隐藏");
                break;
        }
        NaviLog.debug(stringBuffer.toString());

        // The locals shadow the fields, so this.parallelType and this.elevatedType here are the
        // previously notified values.
        if (this.parallelType != parallelType) {
            this.parallelType = parallelType;
            notifyParallelType(parallelType);
        }

        if (this.elevatedType != elevatedType) {
            this.elevatedType = elevatedType;
            notifyElevatedType(elevatedType);
        }
    }

    /**
     * Only road type 3 maps to 2 and road type 4 maps to 1; every other type, including unknown
     * ones, yields 0. The log switch above labels 1 as side road and 2 as main road.
     */
    private int convertParallelType(int roadType) {
        switch (roadType) {
            case 1:
                NaviLog.debug(logTag + " createParallelByRoadType 桥上");
                return 0;
            case 2:
                return 0;
            case 3:
                NaviLog.debug(logTag + " createParallelByRoadType 主路");
                return 2;
            case 4:
                NaviLog.debug(logTag + " createParallelByRoadType 辅路");
                return 1;
            case 5:
                NaviLog.debug(logTag + " createParallelByRoadType 在对面");
                return 0;
            case 6:
                NaviLog.debug(logTag + " createParallelByRoadType 桥下主路");
                return 0;
            case 7:
                NaviLog.debug(logTag + " createParallelByRoadType 桥下辅路");
                return 0;
            default:
                NaviLog.debug(logTag + " createParallelByRoadType 隐藏");
                break;

        }
        return 0;
    }

    /**
     * Only road types 1 and 2 pass through as elevated values 1 and 2; every other type yields 0.
     */
    private int convertElevatedType(int roadType) {
        switch (roadType) {
            case 1:
                NaviLog.debug(logTag + " createElevatedByRoadType 桥上");
                return 1;
            case 2:
                return 2;
            case 3:
                NaviLog.debug(logTag + " createElevatedByRoadType 主路");
                return 0;
            case 4:
                NaviLog.debug(logTag + " createElevatedByRoadType 辅路");
                return 0;
            case 5:
                NaviLog.debug(logTag + " createElevatedByRoadType 在对面");
                return 0;
            case 6:
                NaviLog.debug(logTag + " createElevatedByRoadType 桥下主路");
                return 0;
            case 7:
                NaviLog.debug(logTag + " createElevatedByRoadType 桥下辅路");
                return 0;
            default:
                NaviLog.debug(logTag + " createElevatedByRoadType 隐藏");
                return 0;
        }
    }

    /**
     * Forwards the converted location to every listener through onNaviAlert, then advances route
     * progress if coordinates are loaded. A null location is logged and produces no notification.
     */
    @Override
    public void onUpdateAttachedLocation(AttachedLocation location) {
        if (null == location) {
            Statistic.param("attachedLocation", "null").monitor(getClass(), "onUpdateAttachedLocation", "null_check");
            return;
        }
        NaviMapLocation locationInfo = NaviDataConverter.toLocationInfo(location);
        for (INavigationListener listener : listeners) {
            listener.onNaviAlert(locationInfo);
        }
        if (routeCoords == null) {
            Statistic.param("naviRouteCoordList", "null").monitor(getClass(), "onUpdateAttachedLocation", "null_check");
        } else {
            int currentIndex = location.getAttachedIndex();
            // Indexes of -1 or past the coordinate list are ignored entirely. Only a forward move
            // refreshes currentIndex and the remaining view. For example, with 100 points, a move
            // from 30 to 40 leaves 60 remaining points.
            if (currentIndex != -1 && currentIndex < routeCoords.size()) {
                if (currentIndex > lastAttachedIndex) {
                    setCurrentIndex(currentIndex);
                    remainingCoords = routeCoords.subList(currentIndex, routeCoords.size());
                }
                // Recorded even on a backward step. A move from 40 back to 35 lowers the
                // threshold, so a later 38 counts as an advance again.
                lastAttachedIndex = currentIndex;
            }

        }
    }

    /**
     * Reports the attached index last accepted by onUpdateAttachedLocation, or 0 right after a
     * successful recalculation.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }


    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Only logs how many points were clicked; nothing is forwarded to listeners.
     */
    @Override
    public void onFollowRouteClick(String routeId, ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> points) {
        NaviLog.debug("TencentNavigationWrappedListener#onFollowRouteClick, arrayList: " + (points != null ? points.size() : 0));
    }

    /**
     * Delivers the parallel value through each listener's onSpeedChanged; the value is 0, 1 or 2
     * from convertParallelType.
     */
    private void notifyParallelType(int parallelType) {
        for (INavigationListener listener : listeners) {
            listener.onSpeedChanged(parallelType);
        }
    }

    /**
     * Delivers the elevated value through each listener's onLaneInfoChanged; the value is 0, 1 or
     * 2 from convertElevatedType.
     */
    private void notifyElevatedType(int elevatedType) {
        for (INavigationListener listener : listeners) {
            listener.onLaneInfoChanged(elevatedType);
        }
    }


    /**
     * Finishes the start timer, may inject a synthetic start location, switches the auto scene on,
     * and then on the main thread re-applies each view's map mode and calls onNaviStopped on every
     * listener.
     */
    @Override
    public void onStartNavi() {
        NaviReporter.log(logTag, "onStartNavi -> start navi complete");
        if (null != navigator) {
            NaviReporter.finishNaviTimer(navigator.getContext(), 2, navigator.getPlatform());
        } else {
            Statistic.param("mTencentNavigator", "null").monitor(getClass(), "onStartNavi", "null_check");
        }
        // 切换到网络定位的时候，因动画功能，需手动构造定位信息
        if (null != navigator && null != navigator.getStartPoint()) {
            QcsLocation now = navigator.getStartPoint().location;
            // Injection happens only for a valid start point whose location is missing or came
            // from the network provider. A start point with a GPS location is left alone.
            if (null != navigator && navigator.getStartPoint() != null && NaviDataConverter.isValidLatLng(navigator.getStartPoint()) &&
                    (now == null || now != null && !TextUtils.isEmpty(now.getProvider()) && TextUtils.equals(now.getProvider(), "network"))) {
                NaviMapLocation locationInfo = new NaviMapLocation("gps");
                locationInfo.setLatitude(navigator.getStartPoint().latitude);
                locationInfo.setLongitude(navigator.getStartPoint().longitude);
                // Fixed accuracy, altitude, bearing and speed values stamped with server time. The
                // location is marked "gps", passed to fixNetworkLocation, and pushed into the
                // scene facade.
                locationInfo.setAccuracy(30f);
                locationInfo.setAltitude(10d);
                locationInfo.setBearing(0f);
                locationInfo.setTime(ServerClock.currentTimeMillis());
                locationInfo.setSpeed(1f);
                navigator.fixNetworkLocation(locationInfo);
                navigator.isSceneActive().updateLocation(locationInfo, 0, "");
            }
        } else {
            Statistic.param("mTencentNavigator", "is" + navigator).param("StartPoint", "is " + (null != navigator ? navigator.getStartPoint() : "null")).monitor(getClass(), "onStartNavi", "null_check");
        }
        updateNavigationStatus(true);
        // The posted runnable reads the navigator's view list without null checks, so it relies on
        // the navigator and list still existing when it runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<TencentNaviView> viewList = navigator.getNaviViews();
                for (TencentNaviView naviView : viewList) {
                    if (naviView != null) {
                        TencentNaviViewSetting setting = naviView.getTencentNaviViewSetting();
                        // Setting the mode to its own current value re-applies it to the view
                        // after navigation starts.
                        setting.setMapMode(setting.getMapMode());
                    }
                }
                for (INavigationListener listener : listeners) {
                    listener.onNaviStopped();
                }
            }
        });

    }

    /**
     * Resets route tracking only; the UI and listeners are not touched here, unlike
     * onArrivedDestination.
     */
    @Override
    public void onStopNavi() {
        lastAttachedIndex = -1;
        remainingCoords = null;
        naviRouteInfo = null;
        routeCoords = null;
    }

    /**
     * Each listener receives onNaviFinished when the view detaches.
     */
    @Override
    public void onViewDetached() {
        for (INavigationListener listener : listeners) {
            listener.onNaviFinished();
        }
    }

    /**
     * The converted drawable goes to each listener with null as the second argument.
     */
    @Override
    public void setCarIcon(Bitmap bitmap) {
        Drawable drawable = drawableConverter.toDrawable(bitmap);
        for (INavigationListener listener : listeners) {
            listener.onGuideIconUpdated(drawable, null);
        }
    }

    /**
     * Mapped to onNaviPaused on every listener; no route state held here is cleared.
     */
    @Override
    public void clearRoute() {
        for (INavigationListener listener : listeners) {
            listener.onNaviPaused();
        }
    }

    /**
     * Reports the reroute start, maps the recalculate type with mapNavStrategy and sends that
     * status to each listener's onTrafficUpdated, then reports a research event. Both reports need
     * a non-null navigator.
     */
    @Override
    public void onRecalculateRouteStarted(int recalculateType) {
        NaviLog.debug("onRecalculateRouteStarted -----> " + "recalculateType==" + recalculateType);

        NaviReporter.log(logTag, "onRecalculateRouteStarted -> recalculateType: " + recalculateType);
        if (null != navigator) {
            NaviReporter.reportReroute(navigator.getContext(), 2, navigator.getPlatform(), recalculateType);
        } else {
            Statistic.param("mTencentNavigator", "null").monitor(getClass(), "onRecalculateRouteStarted", "null_check");
        }
        int status = NaviDataConverter.mapNavStrategy(recalculateType);
        for (INavigationListener listener : listeners) {
            listener.onTrafficUpdated(status);
        }
        if (null != navigator) {
            NaviReporter.reportResearch(navigator.getContext(), 2, navigator.getPlatform(), recalculateType);
        }
    }

    @Override
    public void onEnterIdleSection(IdleRangeInfo idleRangeInfo) {

    }

    @Override
    public void onOffRoute() {

    }

    /**
     * Sends a reroute error with fixed code, message and type values; listeners are not notified.
     */
    @Override
    public void onRecalculateRouteCanceled() {
        NaviReporter.log(logTag, "onRecalculateRouteCanceled");
        NaviLog.debug("onRecalculateRouteCanceled ");
        if (null != navigator) {
            NaviReporter.reportRerouteError(navigator.getContext(), 2, navigator.getPlatform(), 30100, "unknown error", 100);
        } else {
            Statistic.param("mTencentNavigator", "null").monitor(getClass(), "onRecalculateRouteCanceled", "null_check");
        }

    }

    /**
     * Only logs; route results reach listeners through onRecalculateSuccess and
     * onRecalculateFailure instead.
     */
    @Override
    public void onRecalculateRouteSuccess(int recalculateType, ArrayList<RouteData> arrayList) {
        NaviLog.debug("onRecalculateRouteSuccess");
    }

    @Override
    public void onRecalculateRouteFailure(int recalculateType, int errorCode, String errorMessage) {
        NaviLog.debug("onRecalculateRouteFailure");
    }

    @Override
    public void onRecalculateRouteSuccessInFence(int recalculateType) {

    }

    @Override
    public void onUpdateRoadType(int roadType) {

    }

    /**
     * Route progress and route info are reset before the null checks, so even an empty result
     * refreshes naviRouteInfo and routeCoords from the navigator. Listeners get onNaviEvent and
     * then onRouteSearched with the mapped status, the first route's data status and the converted
     * route list.
     */
    @Override
    public void onRecalculateSuccess(CalcRouteResult calcRouteResult) {
        setCurrentIndex(0);
        remainingCoords = null;
        updateNaviRouteInfo();
        if (null == calcRouteResult) {
            Statistic.param("calcRouteResult", "null").monitor(getClass(), "onRecalculateSuccess", "null_check");
            NaviLog.debug(logTag + "#TencentRouteSearchCallbackImpl#onRecalculateSuccess " + "calcRouteResult为null");
            return;
        }
        int recalculateType = calcRouteResult.getCalcRouteType();
        List<RouteData> list = calcRouteResult.getRoutes();
        if (list == null) {
            Statistic.param("routeData", "null").monitor(getClass(), "onRecalculateSuccess", "null_check");
            NaviLog.debug(logTag + "#TencentRouteSearchCallbackImpl#onRecalculateSuccess " + "list为null");
            return;
        } else {
            NaviLog.debug(logTag + "onRecalculateSuccess" + " --->  recalculateType==" + recalculateType);
            NaviReporter.log(logTag, "onRecalculateRouteSuccess -> recalculateType: " + recalculateType);
            if (null != navigator) {
                NaviReporter.reportRerouteEnd(navigator.getContext(), 2, navigator.getPlatform(), recalculateType);
            } else {
                Statistic.param("mTencentNavigator", "null").monitor(getClass(), "onRecalculateSuccess", "null_check");
            }
            int status = NaviDataConverter.mapNavStrategy(recalculateType);
            // Stays -1 when the route list is empty; otherwise it holds the first route's data
            // status.
            int progress = -1;
            if (!ListUtils.isEmpty(list)) {
                progress = list.get(0).getDataStatus();
            }
            // For these two mapped statuses, the navigator's waypoint count is synced to the
            // current route's list size, which onPassedWayPoint later uses to compute its index
            // offset.
            if (status == 16 || status == 17) {
                NaviRouteInfo naviRouteInfo = navigator.getCurrentRoute();
                if (naviRouteInfo != null) {
                    List<WayPointInfo> list1 = naviRouteInfo.getWayPoints();
                    if (list1 != null) {
                        navigator.setWaypointCount(list1.size());
                    }
                }
            }

            List<NaviRouteInfo> routeInfoList = NaviDataConverter.toNaviRouteInfoList(list);
            // Only the first converted route receives the guidance and main-route flags from the
            // calculation result.
            if (routeInfoList != null && routeInfoList.size() > 0) {
                routeInfoList.get(0).setGuidanceEnabled(calcRouteResult.isSearchByRouteIDWorking());
                routeInfoList.get(0).setMainRoute(calcRouteResult.isHitEndAdsorbExtStrategy());
            }
            for (INavigationListener listener : listeners) {
                listener.onNaviEvent(status, progress);
                listener.onRouteSearched(status, progress, routeInfoList);
            }
            NaviReporter.reportResearchEnd(2);
            // Resetting to -1 lets the first attached index on the new route, even 0, count as
            // progress.
            lastAttachedIndex = -1;
        }
    }

    /**
     * Drops the remaining view, reports the error, and sends each listener onRouteError with the
     * mapped style type. calcRouteResult is dereferenced without a null check.
     */
    @Override
    public void onRecalculateFailure(CalcRouteResult calcRouteResult) {
        NaviLog.debug("onRecalculateFailure");
        remainingCoords = null;
        int recalculateType = calcRouteResult.getCalcRouteType();
        int errorCode = calcRouteResult.getErrorCode();
        String errorMessage = calcRouteResult.getErrorMsg();
        NaviReporter.log(logTag, "onRecalculateRouteFailure -> recalculateType: " + recalculateType
                + ", errorCode: " + errorCode + ", errorMessage: " + errorMessage);
        if (null != navigator) {
            NaviReporter.reportRerouteError(navigator.getContext(), 2, navigator.getPlatform(), errorCode, errorMessage, recalculateType);
        } else {
            Statistic.param("mTencentNavigator", "null").monitor(getClass(), "onRecalculateFailure", "null_check");
        }
        int styleType = NaviDataConverter.mapNavStrategy(recalculateType);
        NaviError naviError = NaviErrors.create(errorCode, errorMessage);
        // reportResearchError sits inside the loop, so it runs once per listener and not at all
        // when the set is empty.
        for (INavigationListener listener : listeners) {
            listener.onRouteError(styleType, naviError);
            NaviReporter.reportResearchError(2, errorCode);
        }
    }

    /**
     * Returns 0 only when muted; otherwise it returns 1, including for a null naviTts, which is
     * just logged. Building the Tts happens on the calling thread, while delivery to listeners
     * through onNaviUpdate is posted to the main thread.
     */
    public int dispatchVoiceBroadcast(final NaviTts naviTts) {
        if (voiceMuted) {
            return 0;
        }
        Tts voiceBroadcast;
        if (naviTts != null) {
            voiceBroadcast = new Tts();
            // SDK voice type 1 becomes 4 and type 0 stays 0; any other type also becomes 0 and is
            // logged.
            switch (naviTts.getVoiceType()) {
                case 0:
                    voiceBroadcast.setVoiceType(0);
                    break;
                case 1:
                    voiceBroadcast.setVoiceType(4);
                    break;
                default:
                    voiceBroadcast.setVoiceType(0);
                    Statistic.param("VoiceType", naviTts.getVoiceType())
                            .monitor(getClass(), "onVoiceBroadcastInner", "default");
                    break;
            }

            if (!TextUtils.isEmpty(naviTts.getText())) {
                // Every "[p0]" marker in the text becomes a space. When the text is null or empty,
                // the Tts is sent without text.
                voiceBroadcast.setText(naviTts.getText().replaceAll("\\[p0\\]", " "));
            }

            // A final copy is needed because the anonymous Runnable captures it.
            final Tts finalVoiceBroadcast = voiceBroadcast;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (INavigationListener listener : listeners) {
                        listener.onNaviUpdate(finalVoiceBroadcast);
                    }
                }
            });

        } else {
            Statistic.param("ttsText", "null").monitor(getClass(), "onVoiceBroadcastInner", "null_check");
        }
        return 1;
    }

    /**
     * Returns 1 without building or dispatching anything; speech reaches listeners only through
     * dispatchVoiceBroadcast.
     */
    @Override
    public int onVoiceBroadcast(NaviTts naviTts) {
        return 1;
    }

    /**
     * Forwards the location to each listener through onNaviAlert, the same callback used for
     * attached locations. Null is logged and dropped.
     */
    @Override
    public void setRouteConfig(NaviMapLocation location) {
        if (null != location) {
            for (INavigationListener listener : listeners) {
                listener.onNaviAlert(location);
            }
        } else {
            Statistic.param("naviLocation", "null").monitor(getClass(), "onLocationChanged", "null_check");
        }
    }

    /**
     * Empties the listener set, so listeners must register again after a view attaches.
     */
    @Override
    public void onViewAttached() {
        listeners.clear();
    }


    /**
     * Passes the navigation flag to setAutoScene: true from onStartNavi and false on arrival.
     */
    private void updateNavigationStatus(boolean isInNavigation) {
        if (navigator != null) {
            navigator.setAutoScene(isInNavigation);
        } else {
            Statistic.param("mTencentNavigator", "null").monitor(getClass(), "updateNavigationStatus", "null_check");
        }
    }

    /**
     * Builds a NaviData snapshot from the SDK data and delivers it to each listener through
     * onNaviNotice. Turn drawables are set only when conversion returns non-null, and the exit
     * name, when present, overrides the direction type.
     */
    @Override
    public void updateNavigationData(NavigationData naviData) {
        if (null == naviData) {
            Statistic.param("naviData", "null").monitor(getClass(), "updateNavigationData", "null_check");
            return;
        }
        NaviLog.debug(logTag + " updateNavigationData --> Tencent NavigationData is " + naviData.toString());
        // The speed is scaled by 1.05 and truncated. For example, 40 becomes 42, while 10 becomes
        // 10.5 and is truncated to 10.
        int processedCurrentSpeed = (int) (naviData.getCurrentSpeed() * 1.05d);
        int limitSpeed = naviData.getLimitSpeed();
        List<WayPointInfo> wayPointInfoList = NaviDataConverter.toWayPointInfoList(naviData.getToWayPointInfos());
        NaviData data = new NaviData();
        data.setLimitSpeed(limitSpeed);
        data.setCurrentSpeed(processedCurrentSpeed);
        data.setWayPointInfos(wayPointInfoList);
        data.setNextRoadName(naviData.getNextRoadName());
        data.setNextNextRoadName(naviData.getNextNextRoadName());
        data.setCurrentRoadName(naviData.getCurrentRoadName());
        data.setShowing(naviData.isShowingTipsMap());
        data.setDistance(naviData.getDistanceToNextRoad());
        data.setRetainDistance(naviData.getLeftDistance());
        // 剩余时间的单位为：分钟，换算为：秒
        data.setRetainTime(naviData.getLeftTime() * 60);
        data.setElectronicEye(NaviDataConverter.toElectronicEyeInfo(naviData.getElectronicEye()));
        data.setSpeedMonitorStatus(NaviDataConverter.toSpeedMonitorStatus(naviData.getSpeedMonitorStatus()));

        // 出口转向，优先展示
        if (!TextUtils.isEmpty(naviData.getExitName())) {
            data.setDirectionType(DirectionType.EXIT);
            data.setExtraInfo(naviData.getExitName());
        }

        // Route info loads lazily the first time data arrives with no cached route.
        if (naviRouteInfo == null) {
            updateNaviRouteInfo();
        }

        // Before any attached-index advance, the full route is sent. Once remainingCoords exists,
        // only the remaining view is sent. When neither exists, null is sent.
        if (null == remainingCoords && naviRouteInfo != null && routeCoords != null) {
            data.setRoutePoints(routeCoords);
        } else {
            data.setRoutePoints(remainingCoords);
        }

        Drawable nextRoadDrawable = drawableConverter.toDrawable(naviData.getTurnIcon());
        if (null != nextRoadDrawable) {
            data.setNextRoadDrawable(nextRoadDrawable);
        }
        Drawable nextNextRoadDrawable = drawableConverter.toDrawable(naviData.getNextTurnIcon());
        if (null != nextNextRoadDrawable) {
            data.setNextNextRoadDrawable(nextNextRoadDrawable);
        }
        NaviLog.debug(logTag + " updateNavigationData --> navigationData is " + data.toString());
        for (INavigationListener listener : listeners) {
            listener.onNaviNotice(data);
        }
    }

    /**
     * naviRouteInfo always takes the navigator's current route, even null. routeCoords is replaced
     * only when that route has alternative path points, so otherwise it keeps its previous value.
     */
    private void updateNaviRouteInfo() {
        naviRouteInfo = navigator.getCurrentRoute();
        if (null != naviRouteInfo && null != naviRouteInfo.getAltPathPoints()) {
            routeCoords = naviRouteInfo.getAltPathPoints();
        } else {
            Statistic.param("naviRouteInfo", "is " + naviRouteInfo).param("CoordList", "is " + ((null != naviRouteInfo) ? naviRouteInfo.getAltPathPoints() : "null")).monitor(getClass(), "updateNaviRouteInfo", "null_check");
        }
    }

    /**
     * Tells each listener onNaviResumed; no state held here is released.
     */
    @Override
    public void release() {
        NaviLog.debug(logTag + " hideGuidedLane ");
        for (INavigationListener listener : listeners) {
            listener.onNaviResumed();
        }
    }

    /**
     * A non-null bitmap is converted by the lane renderer and sent through onGuideIconChanged. A
     * null bitmap is only logged.
     */
    @Override
    public void setArrowIcon(Bitmap bitmap) {
        NaviLog.debug(logTag + " showGuidedLane bitmap: " + (bitmap == null));
        if (null != bitmap) {
            Drawable drawable = laneIconConverter.getIconDrawable(bitmap);
            for (INavigationListener listener : listeners) {
                listener.onGuideIconChanged(drawable);
            }
        } else {
            Statistic.param("bitmap", "null").monitor(getClass(), "showGuidedLane", "null_check");
        }
    }

    /**
     * Signal levels 0 to 3 map to UNKNOWN, BAD, MID and GOOD; any other value maps to UNKNOWN.
     * Null entries in the set are skipped.
     */
    @Override
    public void onGpsSignalChanged(int signal) {
        NaviLog.debug(logTag + " onGpsSignalChanged signal: " + signal);
        GpsType gpsType;
        switch (signal) {
            case 0:
                gpsType = GpsType.UNKNOWN;
                break;
            case 1:
                gpsType = GpsType.BAD;
                break;
            case 2:
                gpsType = GpsType.MID;
                break;
            case 3:
                gpsType = GpsType.GOOD;
                break;
            default:
                gpsType = GpsType.UNKNOWN;
                break;
        }
        for (INavigationListener listener : listeners) {
            if (null != listener) {
                listener.onGpsTypeChanged(gpsType);
            }
        }
    }

    /**
     * Takes effect on the next dispatchVoiceBroadcast call; speech already posted is still
     * delivered.
     */
    public void setVoiceMuted(boolean voiceMuted) {
        this.voiceMuted = voiceMuted;
    }

    /**
     * Return the cached values last sent to listeners, each 0, 1 or 2.
     */
    public int getParallelType() {
        return parallelType;
    }

    public int getElevatedType() {
        return elevatedType;
    }
}
