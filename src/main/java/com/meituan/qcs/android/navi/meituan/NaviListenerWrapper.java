/*
 * Translates navigation SDK callbacks into calls on a set of INavigationListener and on the
 * followed-route listeners held by MtNavigator, converting SDK models to the app's own entries
 * along the way. Route state flows in a loop: onCalculateRouteSuccess loads the current route's
 * points, onLocationChanged trims them to a remaining slice using the matched coordinate index,
 * and onNaviInfo sends that slice inside each NaviData. The path list captured in onStartNavi is
 * the baseline that smooth recalculation (type 4) merges against to report added, deleted and
 * changed routes. onStopNavi, onArrive and refreshView reset parts of this progress state so the
 * next session starts from a fresh index.
 */
package com.meituan.qcs.android.navi.meituan;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.meituan.qcs.android.navi.NaviLog;
import com.meituan.qcs.android.navi.base.IconProvider;
import com.meituan.qcs.android.navi.base.callback.INavigationListener;
import com.meituan.qcs.android.navi.base.entry.NaviData;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.TrafficStatus;
import com.meituan.qcs.android.navi.base.entry.Tts;
import com.meituan.qcs.android.navi.base.entry.WayPointInfo;
import com.meituan.qcs.android.navi.base.enums.DirectionType;
import com.meituan.qcs.android.navi.base.enums.GpsType;
import com.meituan.qcs.android.navi.base.enums.RouteChangedReason;
import com.meituan.qcs.android.navi.base.report.NaviReporter;
import com.meituan.qcs.android.navi.base.util.NaviErrors;
import com.meituan.qcs.android.navi.base.util.SafeHashSet;
import com.meituan.qcs.android.navi.meituan.utils.MtNaviUtils;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviParallelRoadStatus;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviLaneInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.NaviResultData;
import com.meituan.sankuai.navisdk.tbt.model.NaviTts;
import com.meituan.sankuai.navisdk_ui.guide.lane.NaviLaneHelper;
import com.meituan.sankuai.navisdk_ui.map.route.NaviPathsMergeHelper;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * MTSDK 到 QcsSDK 回调的事件接口
 */
public class NaviListenerWrapper extends NaviEventListener {

    private static final String logTag = NaviListenerWrapper.class.getSimpleName();

    /**
     * Source of the Android context, platform, current route, way-point count and the
     * followed-route listeners used by every notification path below.
     */
    private MtNavigator mtNavigator;

    /**
     * Points of the current route, replaced by loadRouteInfo only when the route has alternate
     * path points; onLocationChanged slices it by matched index.
     */
    private List<LatLng> routePoints; //路径点

    /**
     * 我们自己的回调
     */
    private Set<INavigationListener> listeners = new SafeHashSet<>();

    /**
     * 提供导航图标
     */
    private IconProvider iconProvider;

    /**
     * 当前速度
     */
    private int currentSpeed;

    /**
     * 当前路径状态 默认-1
     */
    private int routeStatus = -1;

    /**
     * Only used in onNaviInfo to fetch the SDK's current NaviPath for way-point and camera
     * conversion.
     */
    private INavigator sdkNavigator;

    /**
     * 当前导航上最接近的第几个路径点，用于分段画线
     */
    private int lastCoordIndex = -1;

    /**
     * Sub-list view of routePoints starting at the furthest matched coordinate; null until the
     * first forward match after a start, recalculation or error.
     */
    private List<LatLng> remainingPoints;

    /**
     * Set on every loadRouteInfo call, possibly to null; onNaviInfo only checks whether it is
     * null.
     */
    private NaviRouteInfo routeInfo;

    /**
     * Overrides the route type when the recalculation type is 20, keyed by the callback's second
     * integer argument.
     */
    private SparseArray<Integer> routeTypeMap;

    /**
     * Holds the last matched coordinate index from onLocationChanged, 0 after most successful
     * calculations, or -1 after a smooth recalculation changes the main path.
     */
    public int getRouteStatus() {
        return routeStatus;
    }

    public void setRouteStatus(int routeStatus) {
        this.routeStatus = routeStatus;
    }

    /**
     * Mapped flag (0, 1 or 2) last sent to listeners; notifyParallelRoad only notifies when a new
     * value differs from it.
     */
    public int parallelRoadStatus = 0; //平行道路标识

    /**
     * Raw elevated-road flag last sent; compared the same way as parallelRoadStatus.
     */
    public int elevatedRoadStatus = 0; //高架道路标识

    /**
     * Baseline path list for merging in smooth recalculation; replaced by each successful
     * calculation of a non-zero, non-minus-one type.
     */
    private List<NaviPath> naviPaths = null;

    /**
     * Icons come from a NaviIconProvider created here, so every drawable passed to listeners is
     * produced by that provider.
     */
    public NaviListenerWrapper(MtNavigator mtNavigator, INavigator sdkNavigator, SparseArray<Integer> routeTypeMap) {
        this.mtNavigator = mtNavigator;
        this.sdkNavigator = sdkNavigator;
        this.routeTypeMap = routeTypeMap;
        iconProvider = new NaviIconProvider();
    }

    /**
     * Clears progress and route state so the next session's index and slices are not computed
     * against the old route.
     */
    @Override
    public void onStopNavi(boolean isCancelNavi) {
        super.onStopNavi(isCancelNavi);
        lastCoordIndex = -1;
        remainingPoints = null;
        routePoints = null;
        naviPaths = null;
    }

    /**
     * Captures the priority-1 path before super runs; if several paths have priority 1, each match
     * replaces the list, so the last one is kept alone, and with none naviPaths keeps its previous
     * value.
     */
    @Override
    public void onStartNavi(boolean action) {
        try {
            List<NaviPath> naviPathList = mtNavigator.getNavigator().getCommonData().getNaviPathList();
            for (NaviPath naviPath : naviPathList) {
                if (naviPath.priority == 1) {
                    naviPaths = new ArrayList<>();
                    naviPaths.add(naviPath);
                }
            }
        } catch (Exception ex) {
            // Failure to read the path list is only monitored and logged, so the start sequence
            // below still runs.
            Statistic.param("Exception", ErrorStatistic.getMessage(ex))
                     .monitor(getClass(), "onStartNavi", "Exception");
            Log.e(logTag, "onStartNavi: ", ex);
        }
        super.onStartNavi(action);

        NaviReporter.log(logTag, "onStartNavi -> start navi complete");

        NaviReporter.finishNaviTimer(mtNavigator.getContext(), 4, mtNavigator.getPlatform());

        // Re-enables automatic scene handling at every navigation start.
        mtNavigator.setAutoScene(true);

        // Resets both road flags so the first nonzero status in the new session counts as a change
        // and reaches listeners.
        parallelRoadStatus = 0;
        elevatedRoadStatus = 0;

        // Every registered listener receives onNaviStopped here, at navigation start.
        for (INavigationListener listener : listeners) {
            listener.onNaviStopped();
        }
    }

    /**
     * Builds one NaviData from the SDK info and the current route, then passes it to each listener
     * through onNaviNotice.
     */
    @Override
    public void onNaviInfo(NaviInfo naviInfo) {
        //获取路径信息
        NaviPath naviPath = sdkNavigator.getCurrentRoute();
        // Without both the info and the current path nothing is sent; the event is only monitored.
        if (naviInfo == null || naviPath == null) {
            Statistic.param("naviInfo", "naviInfo is " + naviInfo)
                     .param("naviPath", "naviPath is " + naviPath)
                     .monitor(getClass(), "onStartNavi", "Exception");
            return;
        }
        NaviLog.debug(logTag + "  onNaviInfo --> MT naviInfo is " + naviInfo.toString());
        // Negative distances are clamped so listeners never receive values below zero.
        if (naviInfo.distance2Turn < 0) {
            naviInfo.distance2Turn = 0;
        }
        if (naviInfo.distance2End < 0) {
            naviInfo.distance2End = 0;
        }

        //距离终点的剩余时间是属于时间戳
        long time2End = naviInfo.time2End / 1000;

        //限速
        int speedLimit = naviInfo.speedLimit == 0 ? -1 : naviInfo.speedLimit;

        //更新途径点信息

        NaviLog.debug(logTag + "  onNaviInfo --> onUpdateWayPointInfo");

        // Copies the converted way points so passed entries can be removed; any with a negative
        // remaining distance are dropped, using the iterator to avoid a concurrent modification
        // error.
        List<com.meituan.qcs.android.navi.base.entry.WayPointInfo> wayPointInfos = new ArrayList
                <>();
        List<WayPointInfo> list = MtNaviUtils.toWayPointInfosWithRemain(naviInfo.wayPointInfos, naviPath.wayPoints);
        wayPointInfos.addAll(list);
        Iterator<com.meituan.qcs.android.navi.base.entry.WayPointInfo> iterator = wayPointInfos.iterator();
        while(iterator.hasNext()) {
            if(iterator.next().getRemainDistance() < 0) {
                iterator.remove();
            }
        }

        //更新播报信息
        NaviData naviData = new NaviData();

        // A speed limit of 0 becomes -1, so listeners see -1 rather than 0 when the SDK gives no
        // limit.
        naviData.setLimitSpeed(speedLimit);
        // Speed comes from the last TBT location in onLocationChanged, truncated to an int there;
        // it is 0 until one arrives.
        naviData.setCurrentSpeed(currentSpeed);
        naviData.setWayPointInfos(wayPointInfos);
        naviData.setNextRoadName(naviInfo.nextRoadName);
        naviData.setCurrentRoadName(naviInfo.currentRoadName);
        naviData.setDistance(naviInfo.distance2Turn);
        naviData.setRetainDistance(naviInfo.distance2End);
        // time2End was divided by 1000 with integer division, so 90500 becomes 90.
        naviData.setRetainTime((int) time2End);
        naviData.setIconType(naviInfo.iconType);
        naviData.setElectronicEye(MtNaviUtils.toCameraInfo(naviInfo.cameraInfoList, naviPath));

        // The direction hint is shown only within min(direction distance, 2000): with direction
        // distance 800 and distance2Turn 500 it is shown; with direction distance 3000 the
        // threshold is 2000.
        if (naviInfo.directionInfo != null) {
            int distance = naviInfo.directionInfo.distance;
            int safeDistance = 2000;
            if (distance <= 2000) {
                safeDistance = naviInfo.directionInfo.distance;
            }
            // A direction distance of -1 is excluded, and only ENTRANCE or EXIT types set the
            // direction type and its numbers.
            if (naviInfo.directionInfo.distance != -1 && naviInfo.distance2Turn <= safeDistance && (naviInfo.directionInfo.directionType
                    == DirectionType.ENTRANCE.getValue() || naviInfo.directionInfo.directionType == DirectionType.EXIT.getValue())) {
                DirectionType directionType = MtNaviUtils.toDirectionType(naviInfo.directionInfo.directionType);
                naviData.setDirectionType(directionType);
                naviData.setExtraInfo(naviInfo.directionInfo.directionNumbers);
            }
        }

        // Before any forward match the whole loaded route is sent; otherwise remainingPoints is
        // sent, which is null if no route points were loaded.
        if (remainingPoints == null && routeInfo != null && routePoints != null) {
            naviData.setRoutePoints(routePoints);
        } else {
            naviData.setRoutePoints(remainingPoints);
        }

        // A null icon leaves the drawable unset in NaviData instead of overwriting it.
        Drawable nextDrawable = iconProvider.loadIcon(mtNavigator.getContext(), naviInfo.iconType);
        if (nextDrawable != null) {
            naviData.setNextRoadDrawable(nextDrawable);
        }

        // The join action describes the maneuver after the next one, giving its road name and
        // icon.
        if (naviInfo.mtJoinAction != null) {
            naviData.setNextNextRoadName(naviInfo.mtJoinAction.roadName);
            Drawable nextNextDrawable = iconProvider.loadIcon(mtNavigator.getContext(), naviInfo.mtJoinAction.iconType);
            if (nextNextDrawable != null) {
                naviData.setNextNextRoadDrawable(nextNextDrawable);
            }
        }

        NaviLog.debug(logTag + "  onNaviInfo --> navigationData is " + naviData.toString());

        for (INavigationListener listener : listeners) {
            listener.onNaviNotice(naviData);
        }
    }

    /**
     * routeInfo is always overwritten, but routePoints is only replaced when alternate path points
     * exist, so an earlier route's points can remain.
     */
    private void loadRouteInfo(){
        routeInfo = mtNavigator.getCurrentRoute();
        if(routeInfo != null && routeInfo.getAltPathPoints() != null){
            routePoints = routeInfo.getAltPathPoints();
        }
    }

    /**
     * 展示路口大图
     *
     * @param bmp 路口大图
     */
    public void showCrossImage(@Nullable Bitmap bmp, NaviVectorCrossGuideInfo naviCrossGuideInfo) {

        // A null bitmap is still forwarded as a null drawable, together with the converted guide
        // info.
        NaviLog.debug(logTag + "  showCrossImage -> bmp == " + bmp);
        NaviReporter.log(logTag, "showCrossImage -> bmp == " + bmp);

        Drawable icon = null;
        if (bmp != null) {
            icon = iconProvider.toDrawable(bmp);
        }

        for (INavigationListener listener : listeners) {
            // Guide info is converted again for each listener inside the loop.
            listener.onGuideIconUpdated(icon, MtNaviUtils.toCrossGuideInfo(mtNavigator.getContext(), naviCrossGuideInfo));
        }
    }

    /**
     * 通知路口放大图信息
     */
    public void showCrossGuide(int nMode, NaviVectorCrossGuideInfo naviCrossGuideInfo) {
        // Converts the guide info for each listener and sends it through onNaviHint.
        for (INavigationListener listener : listeners) {
            listener.onNaviHint(MtNaviUtils.toCrossGuideInfo(mtNavigator.getContext(), naviCrossGuideInfo));
        }
    }

    /**
     * 隐藏放大图
     */
    public void hideCrossView() {

        NaviLog.debug(logTag + "  hideCross");

        // When crossing images are disabled, listeners are not notified and the event is only
        // monitored.
        if (!MtNaviUtils.isCrossEnabled(mtNavigator.getNavigator())) {
            Statistic.param("isCrossEnabled", "naviInfo is false")
                     .monitor(getClass(), "hideCrossView", "isCrossEnabled");
            return;
        }

        for (INavigationListener listener : listeners) {
            listener.onNaviPaused();
        }
    }

    /**
     * 显示车道线放大图
     *
     * @param laneInfo 车道线信息
     */
    @Override
    public void onShowLane(NaviLaneInfo laneInfo) {
        // A null lane info is monitored and nothing is drawn or sent.
        if (laneInfo == null) {
            Statistic.param("laneInfo", "laneInfo is null")
                     .monitor(getClass(), "onShowLane", "laneInfo");
            return;
        }
        // Lanes are drawn by rendering NaviLaneHelper's view into a new LinearLayout, converting
        // it to a bitmap through the map SDK and wrapping it with system resources.
        LinearLayout linearLayout = new LinearLayout(mtNavigator.getContext());
        NaviLaneHelper.createNaiLaneView(linearLayout, laneInfo, false);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(linearLayout);
        Bitmap bitmap = bitmapDescriptor.getBitmap();

        BitmapDrawable laneBMP = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
            laneBMP = new BitmapDrawable(Resources.getSystem(), bitmap);
        }

        // Listeners get onGuideIconChanged only when the descriptor is non-null; otherwise the
        // case is monitored.
        if (bitmapDescriptor != null) {
            for (INavigationListener listener : listeners) {
                listener.onGuideIconChanged(laneBMP);
            }
        } else {
            Statistic.param("bitmapDescriptor", "bitmapDescriptor is null")
                     .monitor(getClass(), "onShowLane", "bitmapDescriptor");
        }

    }

    /**
     * 隐藏车道线放大图
     */
    @Override
    public void onHideLane() {
        // Each listener receives onNaviResumed when the lane view is hidden.
        for (INavigationListener listener : listeners) {
            listener.onNaviResumed();
        }
    }

    /**
     * 到达终点
     */
    @Override
    public void onArrive() {
        NaviLog.debug(logTag + " onArrive");
        NaviReporter.log(logTag, "onArrivedDestination");
        // Listeners are notified before state is cleared; naviPaths is cleared only when
        // mtNavigator exists, while lastCoordIndex is always reset.
        for (INavigationListener listener : listeners) {
            listener.onRerouteStarted();
        }
        if (this.mtNavigator != null) {
            this.mtNavigator.getSceneLevel();
            naviPaths = null;
        } else {
            Statistic.param("mtNavigator", "mtNavigator is null")
                     .monitor(getClass(), "onArrive", "mtNavigator");
        }
        lastCoordIndex = -1;
    }

    /**
     * 让上层刷新选择路线
     */
    @Override
    public void refreshRouteForRoadConditionUpdate() {
        // Each listener receives onNaviFinished to refresh route selection after a road condition
        // update.
        for (INavigationListener listener : listeners) {
            listener.onNaviFinished();
        }
    }

    /**
     * 更新Gps信号强度
     */
    @Override
    public void onUpdateGpsSignalStrength(int i) {
        NaviLog.debug(logTag + " onUpdateGpsSignalStrength signal: " + i);

        GpsType gpsType;
        // Maps signal 0–4 to GpsType; any other value is monitored and treated as GOOD.
        switch (i) {
            case 0://未知
                gpsType = GpsType.UNKNOWN;
                break;
            case 1://差
                gpsType = GpsType.BAD;
                break;
            case 2://中
                gpsType = GpsType.MID;
                break;
            case 3://好
                gpsType = GpsType.GOOD;
                break;
            case 4://智能
                gpsType = GpsType.SMART;
                break;
            default://都不是
                Statistic.param("signal", "signal is " + i)
                         .monitor(getClass(), "onUpdateGpsSignalStrength", "signal");
                gpsType = GpsType.GOOD;
        }

        // Null entries in the listener set are skipped here.
        for (INavigationListener listener : listeners) {
            if (listener != null) {
                listener.onGpsTypeChanged(gpsType);
            }
        }
    }

    /**
     * 播报TTS
     *
     * @param naviTts 播报文本
     */
    @Override
    public void onTts(@org.jetbrains.annotations.Nullable NaviTts naviTts) {
        speakTts(naviTts);
    }

    /**
     * 回调当前位置
     */
    @Override
    public void onLocationChanged(NaviLocation naviLocation) {
        // A null location is monitored and ignored.
        if (naviLocation == null) {
            Statistic.param("mtNaviLocation", "mtNaviLocation is null")
                     .monitor(getClass(), "onLocationChanged", "mtNaviLocation");
            return;
        }
        // Only TBT locations update speed, notify listeners and advance route progress; all others
        // are dropped.
        if(!naviLocation.isTbtLocation()) {
            return;
        }

        currentSpeed = (int) (naviLocation.speed);
        NaviMapLocation naviMapLocation = MtNaviUtils.toQcsLocation(naviLocation);

        if (naviMapLocation != null) {
            for (INavigationListener listener : listeners) {
                listener.onNaviAlert(naviMapLocation);
            }
        } else {
            Statistic.param("naviLocation", "naviLocation is null")
                     .monitor(getClass(), "onLocationChanged", "naviLocation");
        }
        // Progress can only advance once a route's points are loaded and the location has match
        // info.
        if (naviLocation.matchInfo == null || routePoints == null) {
            return;
        }
        int curIndex = naviLocation.matchInfo.coordIndex;
        // An index of -1 or one past the loaded points leaves progress untouched.
        if (curIndex == -1||curIndex>=routePoints.size()) {
            return;
        }
        // Only forward moves re-slice: with 100 points, last 10 and current 25, remainingPoints
        // becomes points 25–99 and routeStatus 25; a later 20 keeps that slice but lowers
        // lastCoordIndex, so 22 would then re-slice from 22.
        if (curIndex > lastCoordIndex) {
            setRouteStatus(curIndex);
            remainingPoints = routePoints.subList(curIndex, routePoints.size());
        }
        lastCoordIndex = curIndex;
    }

    /**
     * 经过途径点
     */
    @Override
    public void onArrivedWayPoint(int wayID) {
        super.onArrivedWayPoint(wayID);
        NaviLog.debug(logTag + " onArrivedWayPoint ----> 途径点回调 onPassedWayPoint wayID==" + wayID);

        NaviRouteInfo naviRouteInfo = mtNavigator.getCurrentRoute();

        // When the navigator holds more way points than the route still lists, the gap is added to
        // wayID: 3 versus 1 gives offset 2, so wayID 0 is reported as 2.
        int offset = 0;
        List<WayPointInfo> wayPointInfoList = null;
        if (naviRouteInfo != null) {
            wayPointInfoList = naviRouteInfo.getWayPoints();
            if (mtNavigator.getWayPointCount() > wayPointInfoList.size()) {
                offset = mtNavigator.getWayPointCount() - wayPointInfoList.size();
            }
        } else {
            Statistic.param("naviRouteInfo", "is null")
                     .monitor(getClass(), "onArrivedWayPoint", "null_check");
        }
        for (INavigationListener listener : listeners) {
            listener.onRouteDataStatusChanged(wayID);
            WayPointInfo wayPointInfo = null;
            // The way-point entry is looked up by the raw wayID and is null when it is out of
            // range or no route exists.
            if (wayPointInfoList != null && wayID < wayPointInfoList.size()) {
                wayPointInfo = wayPointInfoList.get(wayID);
            }
            listener.onWayPointReached(wayID + offset, wayPointInfo);
        }
    }

    @Override
    public void addNavigationListener(INavigationListener listener) {
        // Listeners live in a Set, so adding the same listener twice does not give it two
        // notifications.
        listeners.add(listener);
    }

    /**
     * Converts the SDK ring type to the app's voice type and sends one Tts to each listener; a
     * null input is ignored.
     */
    public void speakTts(NaviTts mtNaviTts) {
        int ringType = 1;
        if (mtNaviTts == null) {
            return;
        }
        // Types 0, 1, 3, 4, 5 and 6 pass through unchanged; any other, such as 2, is monitored and
        // becomes 0.
        switch (mtNaviTts.ringType) {
            case 0:
                ringType = 0;
                break;
            case 1:
                break;
            case 3:
                ringType = 3;
                break;
            case 4:
                ringType = 4;
                break;
            case 5:
                ringType = 5;
                break;
            case 6:
                ringType = 6;
                break;
            default:
                Statistic.param("ringType", "is null")
                         .monitor(getClass(), "onVoiceBroadcastInner", "null_check");
                ringType = 0;
                break;
        }
        Tts tts = new Tts();
        tts.setText(mtNaviTts.text);
        tts.setVoiceType(ringType);
        NaviLog.debug(logTag + " onVoiceBroadcastInner -> " + mtNaviTts.text);
        for (INavigationListener listener : listeners) {
            listener.onNaviUpdate(tts);
        }
    }

    @Override
    public void onDriveReport(NaviResultData naviResultData) {

    }


    @Override
    public void removeNavigationListener(INavigationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Removes every listener as well as resetting progress, so nothing is notified until listeners
     * are added again.
     */
    @Override
    public void refreshView() {
        listeners.clear();
        lastCoordIndex = -1;
        naviPaths = null;
    }

    @Override
    public void notifyParallelRoad(NaviParallelRoadStatus parallelRoadStatus) {
        // Parallel flag mapping: 0 stays 0, 1 becomes 2, and any other value becomes 1; the
        // elevated flag is used raw.
        int parallelRoadStatusFlag = parallelRoadStatus.mParallelRoadStatusFlag;

        int finalParallelRoadStatusFlag = 1;
        if (parallelRoadStatusFlag == 0) {
            finalParallelRoadStatusFlag = 0;
        } else if (parallelRoadStatusFlag == 1) {
            finalParallelRoadStatusFlag = 2;
        }

        int elevatedRoadStatusFlag = parallelRoadStatus.mElevatedRoadStatusFlag;


        // Changes are computed and stored before the loop, so every listener sees the new values
        // and is only told about the flags that changed.
        boolean parallelChanged = finalParallelRoadStatusFlag != this.parallelRoadStatus;
        boolean elevatedChanged = elevatedRoadStatusFlag != this.elevatedRoadStatus;
        this.parallelRoadStatus = finalParallelRoadStatusFlag;
        this.elevatedRoadStatus = elevatedRoadStatusFlag;
        for (INavigationListener listener : listeners) {
            if (parallelChanged) {
                NaviLog.debug(logTag + " onNotifyParallelRoad -----> parallelRoadStatusFlag==" + finalParallelRoadStatusFlag);
                // The parallel status is delivered through onSpeedChanged and the elevated status
                // through onLaneInfoChanged.
                listener.onSpeedChanged(this.parallelRoadStatus);
            }
            if (elevatedChanged) {
                NaviLog.debug(logTag + " onNotifyElevatedRoad -----> elevatedRoadStatusFlag==" + elevatedRoadStatusFlag);
                listener.onLaneInfoChanged(this.elevatedRoadStatus);
            }
        }
    }

    @Override
    public void onCalculateRouteStart(int i, int i1) {
        super.onCalculateRouteStart(i,i1);
        // Recalculation types 0, -1, 4 and 3 stop after super, so they produce no reroute report
        // or listener call.
        if (i == 0 || i == -1) {
            return;
        }
        if (i == 4) {
            return;
        }
        if (i == 3) {
            return;
        }
        NaviLog.debug("onRecalculateRouteStarted -----> recalculateType==" + i);

        NaviReporter.log(logTag, "onRecalculateRouteStarted -> recalculateType: " + i);

        if (mtNavigator != null) {
            NaviReporter.reportReroute(mtNavigator.getContext(), 4, mtNavigator.getPlatform(), i);
        }

        int routeType = MtNaviUtils.toNaviIconType(i);
        // For type 20 the route type comes from routeTypeMap when it holds i1; otherwise the type
        // converted from i is used.
        if (i == 20 && routeTypeMap.indexOfKey(i1) >= 0) {
            routeType = routeTypeMap.get(i1);
        }

        for (INavigationListener listener : listeners) {
            listener.onTrafficUpdated(routeType);

            if (mtNavigator != null) {
                // The end report is sent once per listener, so with no listeners it is not sent.
                NaviReporter.reportRerouteEnd(mtNavigator.getContext(), 4, mtNavigator.getPlatform(), i);
            }
        }

    }

    @Override
    public void onCalculateRouteSuccess(@org.jetbrains.annotations.Nullable List<NaviPath> naviPathList, int i, int i1) {
        // Types 3 and -1 keep the current routeStatus; all others reset it to 0.
        super.onCalculateRouteSuccess(naviPathList, i, i1);
        if (i != 3 && i != -1) {
            setRouteStatus(0);
        }
        // Route points reload before the early returns, so even types 0 and -1 refresh routePoints
        // and routeInfo.
        loadRouteInfo();

        if (i == 0 || i == -1) {
            return;
        }

        // The old list is kept for the merge before naviPaths takes the new one.
        List<NaviPath> oldNaviPathList = this.naviPaths;
        this.naviPaths = naviPathList;

        //平滑重算
        if (i == 4) {
            // Smooth recalculation needs the list captured at start; without it only an error is
            // logged and no route notification is sent.
            if (oldNaviPathList != null) {
                NaviPathsMergeHelper.MergeResultModel mergeResultModel = NaviPathsMergeHelper.mergeNaviPaths(oldNaviPathList, naviPathList);

                // 处理添加算路回调
                List<NaviPath> naviPaths = mergeResultModel.getAddPathList();
                if (naviPaths != null && naviPaths.size() > 0) {
                    addBackupRoutes(naviPaths);
                }

                List<NaviPath> delPaths = mergeResultModel.getDeletePathList();
                if (delPaths != null && delPaths.size() > 0) {
                    deleteBackupRoutes(delPaths);
                }

                if (mergeResultModel.isMainPathChange()) {
                    NaviPath mainNaviPath = mergeResultModel.getMainNaviPath();
                    if (mainNaviPath != null) {

                        // A main path change sets routeStatus to -1 before followed-route
                        // listeners are told of the new main path.
                        setRouteStatus(-1);

                        notifyRouteChanged(mainNaviPath);
                    }
                }
            } else {
                android.util.Log.e(logTag, "onCalculateRouteSuccess: 没有在开始导航的时候获取到navipath列表");
            }
            // This return skips the progress reset below, so lastCoordIndex and remainingPoints
            // keep their values against the new points.
            return;
        }

        if (i == 3) {
            return;
        }

        // For type 20 the current route's way points are written back to the navigator.
        if (i == 20 && mtNavigator.getCurrentRoute() != null) {
            List<WayPointInfo> wayPointInfoList = mtNavigator.getCurrentRoute().getWayPoints();
            mtNavigator.setWayPoints(wayPointInfoList);
        }

        if (naviPathList != null && !naviPathList.isEmpty()) {
            NaviLog.debug("onRecalculateCalculateRouteSuccess -----> recalculateType==" + i + ", start: "
                    + naviPathList.get(0).startPoint.toStringLatLng() + ", end: "
                    + naviPathList.get(0).endPoint.toStringLatLng() + ", naviPathList: "
                    + naviPathList.get(0).getLatlngs()[0]);
        }

        NaviReporter.log(logTag, "onRecalculateRouteSuccess -> recalculateType: " + i);

        if (mtNavigator != null) {
            NaviReporter.reportResearch(mtNavigator.getContext(), 4, mtNavigator.getPlatform(), i);
        } else {
            Statistic.param("mtNavigator", "is null").monitor(getClass(), "onCalculateRouteSuccess", "null_check");
        }

        int routeType = MtNaviUtils.toNaviIconType(i);
        if (i == 20 && routeTypeMap.indexOfKey(i1) >= 0) {
            routeType = routeTypeMap.get(i1);
        }
        List<NaviRouteInfo> routeInfoList = MtNaviUtils.toNaviRouteInfos(naviPathList);
        // A failed conversion to route infos is reported as failure flag 1 with a null list;
        // otherwise the flag is 0.
        int failureFlag = routeInfoList == null ? 1 : 0;
        for (INavigationListener listener : listeners) {
            listener.onNaviEvent(routeType, failureFlag);
            listener.onRouteSearched(routeType, failureFlag, routeInfoList);
        }
        NaviReporter.reportResearchEnd(4);

        // Progress restarts so that the first matched location on the new route advances
        // remainingPoints. Until then the whole new route is sent.
        lastCoordIndex = -1;
        remainingPoints = null;
    }

    @Override
    public void onCalculateRouteError(NaviError naviError, int i, int i1) {
        super.onCalculateRouteError(naviError, i, i1);

        // Cleared for every error type, so onNaviInfo falls back to the full route until the next
        // forward match; lastCoordIndex is not reset, so that match must exceed the old index.
        this.remainingPoints = null;

        // Types 0, -1, 4 and 3 stop here without reporting or notifying.
        if (i == 0 || i == -1) {
            return;
        }
        if (i == 4) {
            return;
        }
        if (i == 3) {
            return;
        }

        NaviLog.debug("onRecalculateCalculateRouteError -----> recalculateType==" + i);
        int routeType = MtNaviUtils.toNaviIconType(i);
        if (i == 20 && routeTypeMap.indexOfKey(i1) >= 0) {
            routeType = routeTypeMap.get(i1);
        }

        com.meituan.qcs.android.navi.base.entry.NaviError naviRouteError = null;
        if (naviError != null) {

            NaviReporter.log(logTag, "onRecalculateRouteFailure -> recalculateType: " + i
                    + ", errorCode: " + naviError.errorCode + ", errorMessage: " + naviError.message);

            // The SDK error is converted to the app's error; a null SDK error becomes the unknown
            // error, so listeners always get a non-null error.
            naviRouteError = NaviErrors.create(naviError.errorCode,naviError.message);


            if (mtNavigator != null) {
                NaviReporter.reportRerouteError(mtNavigator.getContext(),
                        4,
                        mtNavigator.getPlatform(),
                        naviError.errorCode,
                        naviError.message,
                        i);
            } else {
                Statistic.param("mtNavigator", "is null")
                         .param("naviErrorCode", naviRouteError.code)
                         .param("naviErrorMsg", naviRouteError.message)
                         .param("naviErrorDetail", naviRouteError.detail)
                         .monitor(getClass(), "onCalculateRouteError", "null_check");
            }
        } else {
            NaviReporter.log(logTag, "onRecalculateRouteFailure -> recalculateType: " + i + ", error: null");

            naviRouteError = NaviErrors.unknownError();


            if (mtNavigator != null) {
                NaviReporter.reportRerouteError(mtNavigator.getContext(),
                        4,
                        mtNavigator.getPlatform(),
                        naviRouteError.code,
                        naviRouteError.message,
                        i);
            } else {
                Statistic.param("mtNavigator", "is null")
                         .param("naviErrorCode", naviRouteError.code)
                         .param("naviErrorMsg", naviRouteError.message)
                         .param("naviErrorDetail", naviRouteError.detail)
                         .monitor(getClass(), "onCalculateRouteError", "null_check");
            }
        }

        for (INavigationListener listener : listeners) {
            listener.onRouteError(routeType, naviRouteError);

            // The research error is reported once per listener.
            NaviReporter.reportResearchError(4, naviRouteError.code);
        }
    }

    /**
     * 处理新增备选路线
     * 根据NaviPathsMergeHelper.MergeResultModel的结果通知路线监听者
     *
     * @param arrayList 新增的路线
     */
    public void addBackupRoutes(List<NaviPath> arrayList) {
        // A null list or navigator is monitored and nothing is sent.
        if (arrayList == null || this.mtNavigator == null) {
            Statistic.param("mtNavigator", "is " + mtNavigator)
                     .param("arrayList", "arrayList is " + arrayList)
                     .monitor(getClass(), "onAddBackupRoutes", "null_check");
            return;
        }

        NaviLog.debug("MTNavigationWrappedListener#onAddBackupRoutes, arrayList: " + arrayList.size());

        // Added paths are converted once and delivered to each non-null followed-route listener
        // through onRoutesUpdated.
        List<NaviRouteInfo> naviRouteInfoList = MtNaviUtils.toNaviRouteInfos(arrayList);
        for (com.meituan.qcs.android.navi.base.NaviEventListener routesListener : this.mtNavigator.getFollowedRoutesListeners()) {
            if (routesListener != null) {
                routesListener.onRoutesUpdated(naviRouteInfoList);
            }
        }
    }

    public void deleteBackupRoutes(List<NaviPath> arrayList) {
        if (arrayList == null || this.mtNavigator == null) {
            Statistic.param("mtNavigator", "is: " + mtNavigator)
                     .param("arrayList", "is: " + arrayList)
                     .monitor(getClass(), "onDeleteBackupRoutes", "null_check");
            return;
        }

        NaviLog.debug("MTNavigationWrappedListener#onDeleteBackupRoutes, arrayList: " + arrayList.size());

        // Deleted routes are identified by their path IDs as strings and delivered through
        // onBroadcastTexts; an empty list sends nothing.
        ArrayList<String> idStrs = new ArrayList<>();
        for (NaviPath naviPath : arrayList) {
            idStrs.add(String.valueOf(naviPath.pathID));
        }
        for (com.meituan.qcs.android.navi.base.NaviEventListener routesListener : this.mtNavigator.getFollowedRoutesListeners()) {
            if (routesListener != null && idStrs.size() > 0) {
                routesListener.onBroadcastTexts(idStrs);
            }
        }
    }

    public void notifyRouteChanged(NaviPath naviPath) {
        NaviLog.debug("MTNavigationWrappedListener#onRouteDidChange");
        if (naviPath == null || this.mtNavigator == null) {
            Statistic.param("mtNavigator", "is " + mtNavigator)
                     .param("naviPath", "is " + naviPath)
                     .monitor(getClass(), "onRouteDidChange", "null_check");
            return;
        }

        // The new main path is converted to route info keyed by its path ID, together with its
        // traffic statuses, and delivered with reason Unknown.
        NaviRouteInfo naviRouteInfo = MtNaviUtils.toNaviRouteInfo(String.valueOf(naviPath.pathID), naviPath);
        List<com.meituan.qcs.android.navi.base.entry.TrafficStatus> trafficStatuses = MtNaviUtils.toTrafficStatuses(naviPath);

        for (com.meituan.qcs.android.navi.base.NaviEventListener routesListener : this.mtNavigator.getFollowedRoutesListeners()) {
            if (routesListener != null) {
                routesListener.onRouteChanged(naviRouteInfo, trafficStatuses, RouteChangedReason.Unknown);
            }
        }
    }
}
