/*
 * Adapts the navigation engine's observer callbacks to the SDK: each handler converts the engine's
 * model into the SDK's own model through ConvertUtils and passes it to a service resolved from the
 * shared CallManager, most often NavigationListenerImpl. Many handlers first run a
 * NaviCallbackRaptor check or a Statistic monitor, so a null or odd payload gets recorded and, in
 * several handlers, ends the call early. Engine shape indexes are mapped onto the SDK path's point
 * list with NaviPathPointMapHelper before they are stored or forwarded. Location, auto-zoom and
 * entrance/exit handlers write shared state into CommonData through its editor, and way-point
 * arrival removes the reached entry from the shared way-node list. Collaborators are looked up on
 * every call rather than cached, so whatever is registered at that moment receives the event.
 */
package com.meituan.sankuai.navisdk.tbt;

import android.text.TextUtils;

import com.meituan.sankuai.map.navi.naviengine.NaviObserver;
import com.meituan.sankuai.map.navi.naviengine.enums.RealImageType;
import com.meituan.sankuai.map.navi.naviengine.log.Logger;
import com.meituan.sankuai.map.navi.naviengine.model.AutoMapZoom;
import com.meituan.sankuai.map.navi.naviengine.model.BackupRoadDiffInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CrossGuideInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CrossImageInfo;
import com.meituan.sankuai.map.navi.naviengine.model.EntranceAndExitInfo;
import com.meituan.sankuai.map.navi.naviengine.model.GuidanceInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocParaRoadsInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLaneInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;
import com.meituan.sankuai.map.navi.naviengine.model.NaviNetworkRequest;
import com.meituan.sankuai.map.navi.naviengine.model.NaviStatisticsInfo;
import com.meituan.sankuai.map.navi.naviengine.model.PathMatchInfo;
import com.meituan.sankuai.map.navi.naviengine.model.SuggestChangePathReason;
import com.meituan.sankuai.map.navi.naviengine.model.TrafficCongestionInfo;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.adapter.CommonData;
import com.meituan.sankuai.navisdk.api.inside.adapter.NavigationListenerImpl;
import com.meituan.sankuai.navisdk.api.inside.adapter.ParallelRoadListenerImpl;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebugger;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener;
import com.meituan.sankuai.navisdk.api.inside.model.NaviArrowStartEndIndex;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.api.inside.model.NaviStartEndIndex;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint;
import com.meituan.sankuai.navisdk.cross.NaviCrossWorker;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.ErrorStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.NaviOceanStatistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviCallbackRaptor;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.meituan.sankuai.navisdk.location.frequency.LocationFrequencyManager;
import com.meituan.sankuai.navisdk.routeguide.IRouteGuideManager;
import com.meituan.sankuai.navisdk.routeplan.IRoutePlanManager;
import com.meituan.sankuai.navisdk.tbt.model.CameraInfo;
import com.meituan.sankuai.navisdk.tbt.model.LevelGuideModel;
import com.meituan.sankuai.navisdk.tbt.model.LocMatchInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.NaviResultData;
import com.meituan.sankuai.navisdk.tbt.model.NaviTts;
import com.meituan.sankuai.navisdk.tbt.model.SingleCameraInfo;
import com.meituan.sankuai.navisdk.tts.MTAudioController;
import com.meituan.sankuai.navisdk.tts.TtsManager;
import com.meituan.sankuai.navisdk.utils.ConvertUtils;
import com.meituan.sankuai.navisdk.utils.GsonUtil;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class NaviCallback implements NaviObserver {
    public static final String TAG = "NaviCallback";
    /**
     * Registry from which each handler resolves its collaborators; assigned only in the
     * constructor and marked not-null, so handlers call get on it without checking it, while the
     * objects it returns are null-checked case by case.
     */
    @NotNull
    private CallManager mCallManager;

    public NaviCallback(@NotNull CallManager callManager) {
        mCallManager = callManager;
    }

    /**
     * The engine guidance is converted and validated before any setting is read, so the check runs
     * even when neither speech nor the text callback is enabled. Speaking and the text callback
     * are decided independently, so one guidance event can do both, either or neither.
     */
    @Override
    public void onGuidance(GuidanceInfo guidanceInfo) {
        //转换用来播报自定义TTS
        NaviTts soundTts = ConvertUtils.tbt2SdkNaviTts(guidanceInfo);

        //验证tts参数有效性
        NaviCallbackRaptor.checkTTS(soundTts);
        //调用TTS模块 播报自定义TTS
        boolean isOpenSdkTts = false;
        // Read once and used for both decisions; if no ICommonData is registered, speech stays off
        // and the text callback is skipped.
        ICommonData commonData = mCallManager.get(ICommonData.class);
        if (commonData != null) {
            isOpenSdkTts = commonData.getNaviGlobalSettings().getIsUseInnerVoice();
        }

        if (soundTts != null && isOpenSdkTts) {
            // Recorded before audio focus is requested, so the count includes outputs that are
            // then dropped because focus was refused.
            Statistic.param("id", soundTts.id).key("tts_tbt_out");
            MTAudioController audioController = mCallManager.get(MTAudioController.class);
            // Focus is requested only when speech is wanted, and the text is played only if focus
            // was granted; a refusal drops this utterance with no retry here.
            if (audioController != null && audioController.requestAudioFocus()) {
                TtsManager ttsManager = mCallManager.get(TtsManager.class);
                if (ttsManager != null) {
                    ttsManager.playText(soundTts);
                }
            }
        }
        // This branch does not test soundTts, so a listener with text callbacks enabled can
        // receive null when conversion yielded nothing.
        if (commonData != null && commonData.getNaviGlobalSettings().isCallBackTtsText()) {
            NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
            if (navigationListener != null) {
                navigationListener.onTts(soundTts);
            }
        }

    }

    @Override
    public void onNaviInfo(NaviInfo naviInfo) {
        // The route check guards the cameraCount parameter, which reads the current route's camera
        // list.
        if (NaviLog.ON() && naviInfo != null && Navigator.getInstance().getCurrentRoute() != null) {
            Statistic.param("way point info length",
                    String.valueOf(ListUtils.getCount(naviInfo.getWayPointInfos())))
                    .param("type", "onNaviInfo")
                    .param("excludCameraCount", naviInfo.getCameraInfo().getExcludeCameraIndex().size())
                    .param("cameraCount", ListUtils.getCount(Navigator.getInstance().getCurrentRoute().getCameraInfoList()))
                    .param("cameraIndex", naviInfo.getCameraInfo().getCameraIndex())
                    .key("tbt_callback");
        }
        // Runs before the null test, so a null payload is reported by the check as well as by the
        // monitor below.
        NaviCallbackRaptor.checkNaviInfo(mCallManager, naviInfo);
        if (naviInfo == null) {
            Statistic.item().monitor(this.getClass(), "onNaviInfo", "navi info is null");
            return;
        }
        // The path is read once and used both to build the SDK model and to map its indexes, so
        // both steps see the same route.
        NaviPath path = mCallManager.get(ICommonData.class).getCurrentNaviPath();
        com.meituan.sankuai.navisdk.tbt.model.NaviInfo builtNaviInfo = ConvertUtils.convertFromTBTNaviInfo(naviInfo, path);

        // Index mapping is applied to the built object before it is checked for speed limits and
        // forwarded, so later steps see the mapped values.
        NaviPathPointMapHelper.naviInfoMapPoint(path, naviInfo, builtNaviInfo, "NaviInfo");
        // 校验限速值
        monitorSpeedLimit(builtNaviInfo);
        if (NaviLog.ON()) {
            Statistic.param("remainCount", ListUtils.getCount(builtNaviInfo.cameraInfoList)).param("type", "onNaviInfoResult").key("tbt_callback");
        }

        // Forwarded after the speed-limit check; a mismatch is only logged and never blocks
        // delivery.
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            navigationListener.onNaviInfo(builtNaviInfo);
        }
    }

    @Override
    public void onShowLane(NaviLaneInfo laneInfo) {
        // The two null checks tell apart a missing engine payload and a conversion that produced
        // nothing; both drop the event without notifying listeners.
        if (laneInfo == null) {
            Statistic.item().monitor(this.getClass(), "onShowLane", "tbt lane is null");
            return;
        }
        com.meituan.sankuai.navisdk.tbt.model.NaviLaneInfo builtLaneInfo = ConvertUtils.convertFromTBTLaneInfo(laneInfo);
        if (builtLaneInfo == null) {
            Statistic.item().monitor(this.getClass(), "onShowLane", "sdk lane is null");
            return;
        }
        // Validation uses the converted lane ID, so it only sees lanes that survived conversion.
        NaviCallbackRaptor.checkShowLane(builtLaneInfo.getLaneID());
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            navigationListener.onShowLane(builtLaneInfo);
        }

    }

    /**
     * monitor naviInfo中的限速值是否保持还跟当前的限速点对应
     */
    private void monitorSpeedLimit(com.meituan.sankuai.navisdk.tbt.model.NaviInfo builtNaviInfo) {
        // Compares the engine's speed limit with one derived from the route's own camera data. It
        // records only when the engine value is positive and differs: engine 60 with local 60
        // records nothing; engine 60 with local -1 (no camera in range) records a mismatch; engine
        // 0 never records.
        if (builtNaviInfo == null) {
            Statistic.item().monitor(this.getClass(), "monitorSpeedLimit", "naviInfo is null");
            return;
        }
        // Any Throwable raised while reading path camera data is caught and reported here, so it
        // does not escape into the engine's callback.
        try {
            // 获取当前电子眼的限速值
            int localSpeedLimit = getLocalSpeedLimit(builtNaviInfo);
            // 限速值不一致时记录日志
            if (builtNaviInfo.speedLimit > 0 && builtNaviInfo.speedLimit != localSpeedLimit) {
                if (NaviLog.ON()) {
                    NaviLog.e("NaviCallback", "onNaviInfo  localSpeedLimit   ==   " + localSpeedLimit + "   NaviInfo.speedLimit === " + builtNaviInfo.speedLimit);
                }
                Statistic.param("speedLimit", String.valueOf(builtNaviInfo.speedLimit)).
                        param("localSpeedLimit", String.valueOf(localSpeedLimit)).
                        param("type", "onNaviInfo").
                        key("tbt_callback");
            }
        } catch (Throwable e) {
            Statistic.item().monitor(this.getClass(), "monitorSpeedLimit", ErrorStatistic.getMessage(e));
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    /***
     * 获取当前电子眼的限速值，没有时返回 -1
     */
    private int getLocalSpeedLimit(@NotNull com.meituan.sankuai.navisdk.tbt.model.NaviInfo builtNaviInfo) {
        // -1 is the "no camera limit" result; it is kept unless a matching camera is found below.
        int speedLimitValue = -1;
        NaviPath currentPath = mCallManager.get(ICommonData.class).getCurrentNaviPath();
        // 路线中当前电子眼信息
        if (currentPath != null && currentPath.getCameraInfoList() != null && builtNaviInfo.cameraInfo != null && builtNaviInfo.cameraInfo.cameraIndex >= 0 && currentPath.getCameraInfoList().size() > builtNaviInfo.cameraInfo.cameraIndex) {
            // 距离电子眼的距离
            int distToCameraOnNaviInfo = builtNaviInfo.cameraInfo.distToCamera;
            // The camera group is chosen by the engine's camera index; the bounds test above keeps
            // it within 0 to size - 1.
            CameraInfo naviCameraInfo = currentPath.getCameraInfoList().get(builtNaviInfo.cameraInfo.cameraIndex);
            if (naviCameraInfo == null || naviCameraInfo.cameraInfos == null) {
                return speedLimitValue;
            }
            // Cameras are scanned in list order and the first speed-warning camera whose
            // red-warning distance covers the current distance wins. Example: distToCamera 150,
            // first camera not a speed type, second a speed type with frontDistShowRed 200 and
            // speedLimit 80, gives 80; at distToCamera 250 the result stays -1.
            for (SingleCameraInfo cameraInfo : naviCameraInfo.cameraInfos) {
                if (cameraInfo == null) {
                    continue;
                }
                boolean isSpeedLimitCamera = cameraInfo.isCameraTypeNeedWarningSpeed();
                if (isSpeedLimitCamera && distToCameraOnNaviInfo <= cameraInfo.frontDistShowRed) {
                    speedLimitValue = cameraInfo.speedLimit;
                    return speedLimitValue;
                }
            }
        }
        return speedLimitValue;
    }

    @Override
    public void onLocation(LocationInfo locationInfo, PathMatchInfo[] pathMatchInfos) {

        // Logging needs the coordinate, so a location without one is not logged even when logging
        // is on.
        if (NaviLog.ON() && locationInfo != null) {
            NaviLatLng naviPoint = locationInfo.getNaviLatLng();
            if (naviPoint != null) {
                Statistic.param("lat", String.valueOf(naviPoint.getLatitude()))
                        .param("lng", String.valueOf(naviPoint.getLongitude())).param("type", "onLocation")
                        .param("speed", String.valueOf(locationInfo.getSpeed()))
                        .param("gpsQuality", locationInfo.getGpsQuality())
                        .s3("tbt_callback", 2);
            }
        }

        // Runs before the null checks, so invalid engine locations are reported by the check too.
        NaviCallbackRaptor.checkTbtLocation(mCallManager, locationInfo);
        // Both the location and its coordinate are required; otherwise only the monitor in the
        // else branch runs and nothing is stored or forwarded.
        if (locationInfo != null && locationInfo.getNaviLatLng() != null) {
            NaviLocation builtLocationInfo = ConvertUtils.tbt2SdkNaviLocation(locationInfo);
            if (builtLocationInfo == null) {
                Statistic.item().monitor(this.getClass(), "onLocation", "sdk locationInfo is null");
                return;
            }
            // The last location is stored before the path checks, so it is recorded even when
            // there is no current route or no match; the GPS-quality override and match fields are
            // set on the object after this call.
            CommonData.CommonDataEditor editor = mCallManager.get(CommonData.CommonDataEditor.class);
            if (editor != null) {
                editor.setLastLocation(builtLocationInfo);
            }

            // In emulated navigation the quality reported downstream is replaced; see
            // getMockedGpsSignalStrenth.
            builtLocationInfo.gpsQuality = getMockedGpsSignalStrenth(builtLocationInfo.gpsQuality);

            NaviPath currentNaviPath = mCallManager.get(ICommonData.class).getCurrentNaviPath();
            // Without a current route the location is stored but not forwarded to
            // LocationFrequencyManager.
            if (currentNaviPath == null) {
                return;
            }
            // The current route's entry is found by routeId; if the engine sent none for it, the
            // location is again stored but not forwarded.
            PathMatchInfo pathMatchInfo = getPathMatchInfo(currentNaviPath, pathMatchInfos);
            if (pathMatchInfo == null) {
                return;
            }

            if (NaviLog.ON()) {
                NaviLog.d("map_eraseTo", "tbt-coordIndex ： " + pathMatchInfo.getCoordIndex() +
                        " location : " + locationInfo.getNaviLatLng().getLatitude() + "," + locationInfo.getNaviLatLng().getLongitude());
            }

            NaviPath path = mCallManager.get(ICommonData.class).getCurrentNaviPath();
            LocMatchInfo matchInfo = new LocMatchInfo();
            // coordShapeIndex keeps the engine's shape index, while coordIndex holds the matching
            // index in the SDK path's point list, found near the location's coordinate.
            matchInfo.coordShapeIndex = pathMatchInfo.getCoordIndex();
            matchInfo.coordIndex = NaviPathPointMapHelper.locationMapPointIndex(path, pathMatchInfo.getCoordIndex(), builtLocationInfo.getLatLng(), "Location");

            if (NaviLog.ON()) {
                NaviLog.d("map_eraseTo", "navi-coordIndex ： " + matchInfo.coordIndex +
                        " location : " + locationInfo.getNaviLatLng().getLatitude() + "," + locationInfo.getNaviLatLng().getLongitude());
            }

            builtLocationInfo.matchInfo = matchInfo;
            builtLocationInfo.linkIndex = pathMatchInfo.getLinkIndex();
            // Rebuilds the match map for all candidate routes on each location, not just the
            // current one.
            setPathLocMatchInfo(builtLocationInfo, pathMatchInfos);
            // The fully populated location, with match info and link index, is what the frequency
            // manager receives.
            LocationFrequencyManager locationFrequencyManager = mCallManager.get(LocationFrequencyManager.class);
            if (locationFrequencyManager != null) {
                locationFrequencyManager.onLocation(builtLocationInfo);
            }

            // Debug drawing uses the mapped index, so it shows where the location landed on the
            // SDK point list.
            debugLogLoc(builtLocationInfo, path, matchInfo.coordIndex);
        } else {
            Statistic.item().monitor(this.getClass(), "onLocation", "tbt locationInfo is null");
        }
    }

    /**
     * Builds a fresh map keyed by routeId on each call and replaces the stored one, so routes with
     * no engine match are absent rather than keeping an older entry. An empty route list stores an
     * empty map; two paths with the same routeId leave only the later one.
     */
    private void setPathLocMatchInfo(NaviLocation naviLocation, PathMatchInfo[] pathMatchInfos) {
        List<NaviPath> naviPathList = mCallManager.get(ICommonData.class).getNaviPathList();
        Map<String, LocMatchInfo> map = new HashMap<>();
        for (int i = 0; i < ListUtils.getCount(naviPathList); i++) {
            NaviPath path = ListUtils.getItem(naviPathList, i);
            if (path == null) {
                Statistic.item().monitor(this.getClass(), "setPathLocMatchInfo", "path is null");
                continue;
            }
            PathMatchInfo pathMatchInfo = getPathMatchInfo(path, pathMatchInfos);
            if (pathMatchInfo != null) {
                LocMatchInfo info = new LocMatchInfo();
                info.coordShapeIndex = pathMatchInfo.getCoordIndex();
                info.coordIndex = NaviPathPointMapHelper.locationMapPointIndex(path, pathMatchInfo.getCoordIndex(), naviLocation.getLatLng(), "PathLocMatchInfo");
                // Bearing and match type are kept only in this per-route map; the current-route
                // match set in onLocation carries just the two indexes.
                info.routeBearing = pathMatchInfo.getBearing();
                info.matchType = pathMatchInfo.getMatchType();

                map.put(path.routeId, info);
            }
        }
        CommonData.CommonDataEditor editor = mCallManager.get(CommonData.CommonDataEditor.class);
        if (editor != null) {
            editor.setLastLocPathMatchInfoMap(map);
        }
    }

    /**
     * Linear scan that returns the first non-null entry whose routeId equals the path's, or null
     * when none does. TextUtils.equals treats two null IDs as equal, so a path without an ID
     * matches an entry without one.
     */
    private PathMatchInfo getPathMatchInfo(@NotNull NaviPath naviPath, PathMatchInfo[] pathMatchInfos) {
        for (int i = 0; i < ListUtils.getCount(pathMatchInfos); i++) {
            PathMatchInfo pathMatchInfo = ListUtils.getItem(pathMatchInfos, i);
            if (pathMatchInfo == null) {
                Statistic.item().monitor(this.getClass(), "getPathMatchInfo", "pathMatchInfo is null");
                continue;
            }

            if (TextUtils.equals(naviPath.routeId, pathMatchInfo.getRouteId())) {
                return pathMatchInfo;
            }

        }
        return null;
    }

    private void debugLogLoc(NaviLocation locationInfo, NaviPath path, int newIndex) {
        // Drawing only happens while navigation is active and both the location and the path are
        // present.
        if (locationInfo == null || path == null || !Navigator.getInstance().getCommonData().isNavigating()) {
            return;
        }
        // 用于调试：画出定位点
        //tbt_naviinfo
        if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(1)) {
            // Looks up the path point at the mapped index; when no point is returned the marker is
            // skipped.
            final NaviPoint naviPoint = ListUtils.getItem(path.points, newIndex);
            if (naviPoint != null) {
                Navigator.getInstance().getNavigateDebugger().drawLoc(
                        INavigateDebuggerListener.LocType.NAVI_INFO_COOR, newIndex, naviPoint.getLatLng(), true);
            }
        }
        // tbt location
        if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(4)
                && locationInfo.getLatLng() != null) {
            // The raw location coordinate is drawn under a separate debugger flag, tagged with the
            // same mapped index.
            Navigator.getInstance().getNavigateDebugger().drawLoc(
                    INavigateDebuggerListener.LocType.NAVI_INFO_LOC, newIndex, locationInfo.getLatLng(), true);
        }
    }

    @Override
    public void onNaviStatus(int naviStatus) {

    }

    @Override
    public void onArrive() {
        // Only signals arrival; no route or location data is passed along.
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            navigationListener.onArrive();
        }
    }

    @Override
    public void onCalculateRouteSuccess(int taskId, com.meituan.sankuai.map.navi.naviengine.model.NaviPath[] naviPaths, int fromType, int rspDataType) {
        // taskId is not forwarded; listeners get only the converted paths, fromType and
        // rspDataType.
        if (NaviLog.ON()) {
            NaviLog.d("tbt_callback", "type:" + "onCalculateRouteSuccess" + "," + "routeType:" + fromType);
        }
        //检测算路成功参数有效性
        NaviCallbackRaptor.checkCalculateRouteSuccess();
        //检测算路成功的路线返回参数是否有问题
        NaviCallbackRaptor.checkCalculateRouteException(naviPaths, fromType);
        // The frequency manager is told of the success before the paths are converted and handed
        // to listeners.
        LocationFrequencyManager locationFrequencyManager = mCallManager.get(LocationFrequencyManager.class);
        locationFrequencyManager.onCalculateRouteSuccess();

        // All paths returned by the engine are converted together into SDK NaviPath objects,
        // keeping their order.
        List<NaviPath> builtNaviPathList = ConvertUtils.convertFromTBTNaviPath(naviPaths);
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            //回调算路结果
            navigationListener.onCalculateRouteSuccess(builtNaviPathList, fromType, rspDataType);
        }
    }

    @Override
    public void onCalculateRouteFailure(int taskId, int error, int type, int subErrCode, int reason) {
        if (NaviLog.ON()) {
            NaviLog.d("tbt_callback", "type:" + "onCalculateRouteFailure" + "," + "routeType:" + type);
        }
        // subErrCode goes only to the check; listeners get the translated error code, the type and
        // the reason, but not taskId or subErrCode.
        NaviCallbackRaptor.checkCalculateRouteFailure(error, type, subErrCode);
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            // The engine error code is mapped to the SDK's code before it is wrapped in NaviError.
            navigationListener.onCalculateRouteError(new NaviError(ConvertUtils.tbt2SdkRouteErrorCode(error)), type, reason);
        }
    }

    private boolean shouldSetToEmulateGpsQuality() {
        // Compares the stored navigation type with 2; any other value leaves GPS quality
        // untouched.
        return mCallManager.get(CommonData.CommonDataEditor.class).getCommonData().getNaviType() == 2;
    }


    /**
     * Example: input 1 with navigation type 2 returns 3; input 1 with any other type returns 1.
     * Both onLocation and onUpdateGpsSignalStrength use it, so their reported qualities agree.
     */
    private int getMockedGpsSignalStrenth(int mockedGpsSignalStrenth) {
        if (!shouldSetToEmulateGpsQuality()) {
            return mockedGpsSignalStrenth;
        } else {
            // 3 为高信号
            return 3;
        }
    }

    @Override
    public void onUpdateGpsSignalStrength(int gpsQualityStatus) {
        if (NaviLog.ON()) {
            NaviLog.d("tbt_callback", "type:" + "onUpdateGpsSignalStrength" + "," + "routeTy" +
                    "gpsQualityStatus:" + gpsQualityStatus);
        }
        // The check sees the engine's raw value; listeners get the possibly overridden one.
        NaviCallbackRaptor.checkGpsSignalStrength(gpsQualityStatus);
        int emuGpsSignalStrenth = getMockedGpsSignalStrenth(gpsQualityStatus);

        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            navigationListener.onUpdateGpsSignalStrength(emuGpsSignalStrenth);
        }
    }

    @Override
    public void onCalculateRoute(int taskId, int naviType, int reRouteType) {
        if (NaviLog.ON()) {
            NaviLog.d("tbt_callback", "type:" + "onCalculateRoute" + "," + "routeType:" + naviType);
        }
        NaviCallbackRaptor.checkCalculateRouteRequest();
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            // Both overloads are called, single-argument first, so listeners implementing either
            // form are told the calculation started.
            navigationListener.onCalculateRouteStart(naviType);
            navigationListener.onCalculateRouteStart(naviType, reRouteType);
        }
        // This statistic is sent for these four navigation types whether or not a listener is
        // registered.
        if (naviType == 2 || naviType == 5 || naviType == 20 || naviType == 21) {
            NaviOceanStatistic.ocean("b_ditu_u2f303u2_mv");
        }
    }

    @Override
    public void onHideLane(int i) {
        // The lane argument is used only for validation; listeners are told to hide lanes without
        // it.
        NaviCallbackRaptor.checkHideLane(i);
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            navigationListener.onHideLane();
        }
    }

    @Override
    public void onTrafficStatusUpdate() {
        // Carries no payload; the route-guide manager fetches whatever traffic data it needs
        // itself.
        IRouteGuideManager manager = mCallManager.get(IRouteGuideManager.class);
        if (manager != null) {
            manager.onTbtTrafficStatusUpdated();
        }
    }

    @Override
    public void onShowCrossImage(CrossImageInfo crossImageInfo, CrossGuideInfo crossGuideInfo) {
        if (NaviLog.ON()) {
            NaviLog.d("tbt_callback", "type:" + "onShowCrossImage" + "," + "info:" + GsonUtil.toJson(crossImageInfo));
        }
        NaviCallbackRaptor.checkShowCrossImage(mCallManager, crossImageInfo);
        // Without a cross worker the image cannot be shown, so the event ends after being
        // monitored.
        NaviCrossWorker naviCrossWorker = mCallManager.get(NaviCrossWorker.class);
        if (naviCrossWorker == null) {
            Statistic.item().monitor(this.getClass(), "onShowCrossImage", "naviCrossWorker is null");
            return;
        }
        // Converted once and passed to whichever branch runs below.
        NaviVectorCrossGuideInfo info = ConvertUtils.tbt2SdkCrossGuideInfo(crossGuideInfo);
        // Vector crossings are rebuilt as an SDK NaviVectorCrossInfo; other image types go to the
        // worker as the engine object.
        if (crossImageInfo.getCrossImageType() == RealImageType.VECTOR_PICTURE) {
            NaviVectorCrossInfo naviVectorCrossInfo = new NaviVectorCrossInfo();
            naviVectorCrossInfo.setCenter(crossImageInfo.getCenter());
            naviVectorCrossInfo.setPitchAngle(crossImageInfo.getPitchAngle());
            naviVectorCrossInfo.setCrossId(crossImageInfo.getCrossId());
            naviVectorCrossInfo.setInNodeOut(crossImageInfo.getInNodeOut());
            naviVectorCrossInfo.setVectorImageType(crossImageInfo.getVectorImageType());
            naviVectorCrossInfo.setEyeParam(crossImageInfo.getEyeParama());
            // Entrance and exit indexes are engine shape indexes and are mapped onto the current
            // path's full point list; when the engine sends none, no entrance/exit info is set.
            if (crossImageInfo.getEntranceAndExitInfo() != null) {
                EntranceAndExitInfo entranceAndExitInfo = new EntranceAndExitInfo();
                NaviPath path = mCallManager.get(ICommonData.class).getCurrentNaviPath();

                entranceAndExitInfo.setEntranceCoordIndex(NaviPathPointMapHelper.getShape2AllPointIndex(path, crossImageInfo.getEntranceAndExitInfo().getEntranceCoordIndex(), "vectorCross"));
                entranceAndExitInfo.setExitCoordIndex(NaviPathPointMapHelper.getShape2AllPointIndex(path, crossImageInfo.getEntranceAndExitInfo().getExitCoordIndex(), "vectorCross"));
                naviVectorCrossInfo.setEntranceAndExitInfo(entranceAndExitInfo);
            }
            naviVectorCrossInfo.setScale(crossImageInfo.getScale());
            naviVectorCrossInfo.setRotationAngle(crossImageInfo.geyRotationAngle());
            naviCrossWorker.onShowVectorCrossImage(naviVectorCrossInfo, info);
        } else {
            naviCrossWorker.onShowCrossImage(crossImageInfo, info);
        }
    }

    @Override
    public void onHideCrossImage(int i) {
        if (NaviLog.ON()) {
            NaviLog.d("tbt_callback", "type:" + "onHideCrossImage" + "," + "typeId:" + i);
        }
        NaviCallbackRaptor.checkHideCrossImage(mCallManager, i);
        NaviCrossWorker naviCrossWorker = mCallManager.get(NaviCrossWorker.class);
        if (naviCrossWorker != null) {
            // Hiding is delegated with the engine's argument unchanged.
            naviCrossWorker.onHideCrossImage(i);
        }
    }

    @Override
    public void onUpdateCrossImageProgressInfo(int i, CrossGuideInfo crossGuideInfo) {
        if (NaviLog.ON()) {
            NaviLog.d("lxis", "lxis:onUpdateCrossImageProgressInfo:" + crossGuideInfo.getIconType());
        }

        // Progress updates go to the navigation listener, unlike show and hide, which go to the
        // cross worker.
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            navigationListener.onUpdateCrossImageProgressInfo(i, ConvertUtils.tbt2SdkCrossGuideInfo(crossGuideInfo));
        }
    }

    @Override
    public void onParallelRoadUpdate(LocParaRoadsInfo locParaRoadsInfo) {
        if (NaviLog.ON()) {
            NaviLog.d("tbt_callback", "onParallelRoadUpdate:" + GsonUtil.toJson(locParaRoadsInfo));
        }
        // Reporting does not stop the method, so conversion and notification run whatever the
        // payload.
        RaptorHelper.reportNull("mt_navi_parallel_road_error", "LocParaRoadsInfo", locParaRoadsInfo);
        ParallelRoadListenerImpl parallelRoadListener = mCallManager.get(ParallelRoadListenerImpl.class);
        if (parallelRoadListener != null) {
            parallelRoadListener.notifyParallelRoad(ConvertUtils.parallelRoadStatusTbtToSdk(locParaRoadsInfo));
        }
    }

    @Override
    public void onDriveReport(NaviStatisticsInfo naviStatisticsInfo) {
        if (NaviLog.ON()) {
            NaviLog.d("tbt_callback", "onDriveReport:" + GsonUtil.toJson(naviStatisticsInfo));
        }
        NaviCallbackRaptor.checkDriveReport(naviStatisticsInfo);
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            //回调行程信息
            navigationListener.onDriveReport(new NaviResultData(naviStatisticsInfo));
        }

    }

    @Override
    public void onArriveWayPoint(int wayPointIndex) {
        // 抵达途径点回调
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        // Listeners are notified before removal, so a listener reading the shared way nodes still
        // finds the reached point.
        if (navigationListener != null) {
            navigationListener.onArrivedWayPoint(wayPointIndex);
        }
        removeWayPoint(wayPointIndex);
    }

    /**
     * Scans from the end and removes the first way point whose index equals the engine's, then
     * stops, so at most one entry goes. When nothing matches it reports the scanned indexes plus
     * the engine's: nodes with indexes 0, 1, 2 and wayPointIndex 5 give "2,1,0,tbt:5".
     */
    public void removeWayPoint(int wayPointIndex) {
        ICommonData commonData = mCallManager.get(ICommonData.class);
        if (commonData == null) {
            Statistic.item().monitor(this.getClass(), "removeWayPoint", "commonData is null");
            return;
        }
        StringBuilder naviWayPointIndexList = new StringBuilder();
        List<NaviWayPoint> wayNodes = commonData.getWayNodes();
        // Iterating backwards keeps entries not yet visited at their positions when index i is
        // removed.
        for (int i = ListUtils.getCount(wayNodes) - 1; i >= 0; i--) {
            NaviWayPoint naviWayPoint = ListUtils.getItem(wayNodes, i);
            if (naviWayPoint == null) {
                Statistic.item().monitor(this.getClass(), "removeWayPoint", "naviWayPoint is null");
                continue;
            }
            naviWayPointIndexList.append(naviWayPoint.getWayPointIndex());
            naviWayPointIndexList.append(",");
            if (naviWayPoint.getWayPointIndex() == wayPointIndex) {
                ListUtils.remove(commonData.getWayNodes(), i);
                // Returning here skips the mismatch report, which is sent only after a full scan
                // finds no match.
                return;
            }
        }
        NaviCallbackRaptor.checkArriveWayPoint(naviWayPointIndexList.append("tbt:").append(wayPointIndex).toString());
    }

    @Override
    public void onNaviLog(int i, int i1, String s) {
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            // Only the message text is forwarded; both integer arguments are dropped.
            navigationListener.onLog(s);
        }
    }

    @Override
    public void onEnterRestrictedArea() {

    }

    @Override
    public void onLeaveRestrictedArea() {

    }

    @Override
    public void onAutoMapZoom(AutoMapZoom autoMapZoom) {
        // Runs before the null test, so a missing zoom event is reported by the check and by the
        // monitor.
        NaviCallbackRaptor.checkAutoZoom(mCallManager, autoMapZoom);
        if (autoMapZoom == null) {
            Statistic.item().monitor(this.getClass(), "onAutoMapZoom", "autoMapZoom is null");
            return;
        }
        if (NaviLog.ON()) {
            NaviLog.d("onAutoMapZoom:" + GsonUtil.toJson(autoMapZoom));
        }
        ICommonData commonData = mCallManager.get(ICommonData.class);
        if (commonData == null) {
            Statistic.item().monitor(this.getClass(), "onAutoMapZoom", "commonData is null");
            return;
        }
        // The current path may be absent here; it is passed as-is to the index mapping.
        NaviPath naviPath = commonData.getCurrentNaviPath();

        NaviLatLng naviLatLng = autoMapZoom.getPoint();
        if (naviLatLng == null) {
            Statistic.item().monitor(this.getClass(), "onAutoMapZoom", "point is null");
            return;
        }
        // The engine point becomes a map LatLng so it can be matched against path points near the
        // engine's coordinate index.
        LatLng point = new LatLng(naviLatLng.getLatitude(),
                naviLatLng.getLongitude());

        // The resulting index into the SDK point list is stored with the zoom event as the
        // level-guide point.
        int pointIndex = NaviPathPointMapHelper.locationMapPointIndex(naviPath, autoMapZoom.getCoordIndex(), point, "getAutoMapZoom");
        CommonData.CommonDataEditor editor = mCallManager.get(CommonData.CommonDataEditor.class);
        if (editor != null) {
            editor.setLevelGuidePoint(new LevelGuideModel(autoMapZoom, pointIndex));
        }

        // Debugger listeners are notified only after the level-guide point has been stored.
        mCallManager.get(INavigateDebugger.class).getListenerCollection().onAutoMapZoom(autoMapZoom);

    }

    @Override
    public void onYaw() {
    }

    @Override
    public void onUpdateTrafficCongestionInfo(TrafficCongestionInfo trafficCongestionInfo) {
        RaptorHelper.reportNull("mt_navi_jam_bubble_error", "tbt TrafficCongestionInfo", trafficCongestionInfo);
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            // Conversion is attempted even after a null payload has been reported.
            navigationListener.onUpdateTrafficCongestionInfo(ConvertUtils.naviTrafficCongestionInfoTbtToSdk(trafficCongestionInfo));
        }
    }

    @Override
    public void onSuggestChangePath(long taskId, long newRouteID, SuggestChangePathReason suggestChangePathReason) {
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            // The engine's reason object is forwarded unconverted along with both IDs.
            navigationListener.onSuggestChangePath(taskId, newRouteID, suggestChangePathReason);
        }
    }

    @Override
    public void onUpdateCurrentRoute(String s, boolean b, int source) {
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            // The source is not forwarded; it only decides whether the statistic below is sent.
            navigationListener.onUpdateCurrentRoute(s, b);
            // Sent only for source 0 and only when a listener exists, since it sits inside the
            // listener check.
            if (source == 0) {
                NaviOceanStatistic.ocean("b_ditu_k463p4gd_mc");
            }
        }
    }

    @Override
    public void onUpdateEntranceAndExitInfo(EntranceAndExitInfo currEntranceAndExitInfo, EntranceAndExitInfo lastAndNextEntranceAndExitInfo) {
        NaviCallbackRaptor.checkEntranceAndExitInfo(mCallManager, currEntranceAndExitInfo, lastAndNextEntranceAndExitInfo);
        // Both index sets are mapped against this one current path, so turn and arrow info refer
        // to the same route.
        NaviPath naviPath = mCallManager.get(ICommonData.class).getCurrentNaviPath();
        NaviStartEndIndex turnInfo = null;
        if (currEntranceAndExitInfo != null) {
            int entranceIndex = NaviPathPointMapHelper.getShape2AllPointIndex(naviPath, currEntranceAndExitInfo.getEntranceCoordIndex(), "onUpdateEntranceAndExitInfo - EntranceCoordIndex");
            int exitIndex = NaviPathPointMapHelper.getShape2AllPointIndex(naviPath, currEntranceAndExitInfo.getExitCoordIndex(), "onUpdateEntranceAndExitInfo - ExitCoordIndex");
            turnInfo = new NaviStartEndIndex(entranceIndex, exitIndex);
        }
        // Stored even when null, so an event without current info clears the previous turn range.
        mCallManager.get(CommonData.CommonDataEditor.class).setTurnInfo(turnInfo);
        NaviArrowStartEndIndex arrowInfo = null;
        if (lastAndNextEntranceAndExitInfo != null) {
            // Each of the four engine shape indexes is mapped separately onto the SDK path's point
            // list.
            int preEndIndex = NaviPathPointMapHelper.getShape2AllPointIndex(naviPath, lastAndNextEntranceAndExitInfo.getPreEndCoordIndex(), "onUpdateEntranceAndExitInfo - PreEndCoordIndex");
            int entranceIndex = NaviPathPointMapHelper.getShape2AllPointIndex(naviPath, lastAndNextEntranceAndExitInfo.getEntranceCoordIndex(), "onUpdateEntranceAndExitInfo - EntranceCoordIndex");
            int exitIndex = NaviPathPointMapHelper.getShape2AllPointIndex(naviPath, lastAndNextEntranceAndExitInfo.getExitCoordIndex(), "onUpdateEntranceAndExitInfo - ExitCoordIndex");
            int nextEntranceIndex = NaviPathPointMapHelper.getShape2AllPointIndex(naviPath, lastAndNextEntranceAndExitInfo.getNextStartCoordIndex(), "onUpdateEntranceAndExitInfo - NextStartCoordIndex");
            if (NaviLog.ON()) {
                NaviLog.e("NAVI_MAPPING", "当前驶入点 : " + entranceIndex + " 当前驶出点 : " + exitIndex + " 上一个驶出点 : " + preEndIndex + " 下一个驶入点 : " + nextEntranceIndex);
            }
            // Order is previous exit, current entrance, current exit, next entrance, matching the
            // log line above.
            arrowInfo = new NaviArrowStartEndIndex(preEndIndex, entranceIndex, exitIndex, nextEntranceIndex);
        }
        // Like the turn info, a null input clears the stored arrow range.
        mCallManager.get(CommonData.CommonDataEditor.class).setTurnArrowInfo(arrowInfo);
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            // Listeners receive the raw engine objects, not the mapped indexes stored above.
            navigationListener.onUpdateEntranceAndExitInfo(currEntranceAndExitInfo, lastAndNextEntranceAndExitInfo);
        }
    }

    @Override
    public void onBackupRoadDiffInfo(long l, BackupRoadDiffInfo[] backupRoadDiffInfos) {
        if (NaviLog.ON()) {
            NaviLog.d("NaviCallback.onBackupRoadDiffInfo:" + GsonUtil.toJson(backupRoadDiffInfos));
        }
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            // Forwarded unconverted with the engine's identifier.
            navigationListener.onBackupRoadDiffInfo(l, backupRoadDiffInfos);
        }
    }

    @Override
    public void onRecommendPath(BackupRoadDiffInfo backupRoadDiffInfo) {
        if (NaviLog.ON()) {
            NaviLog.d("NaviCallback.onBackupRoadDiffInfo:" + GsonUtil.toJson(backupRoadDiffInfo));
        }
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            // Forwarded unconverted to the listener's recommended-route callback.
            navigationListener.onShowRecommendedRoute(backupRoadDiffInfo);
        }
    }

    @Override
    public void onNetworkRequest(NaviNetworkRequest naviNetworkRequest) {
        // Network requests come from the engine; this hands the request to the host's route-plan
        // manager, which performs it.
        if (naviNetworkRequest == null) {
            Statistic.item().monitor(this.getClass(), "onNetworkRequest", "naviNetworkRequest is null");
            return;
        }
        // Copies the request field by field; extraParams becomes kvSdkParams and data becomes
        // postBody, and reqId is kept so a later cancel can refer to the same request.
        NaviRouteOptions options = new NaviRouteOptions.Builder()
                .engineMode(naviNetworkRequest.engineMode)
                .reqId(naviNetworkRequest.reqId)
                .serverType(naviNetworkRequest.serverType)
                .requestParams(naviNetworkRequest.requestParams)
                .kvParams(naviNetworkRequest.kvParams)
                .kvSdkParams(naviNetworkRequest.extraParams)
                .postBody(naviNetworkRequest.data)
                .build();
        IRoutePlanManager routePlanManager = this.mCallManager.get(IRoutePlanManager.class);
        if (routePlanManager != null) {
            // If no route-plan manager is registered, the request is silently not sent.
            routePlanManager.request(options);
        }
    }

    @Override
    public void onNetworkRequestCancel(NaviNetworkRequest naviNetworkRequest) {
        if (naviNetworkRequest == null) {
            Statistic.item().monitor(this.getClass(), "onNetworkRequestCancel", "naviNetworkRequest is null");
            return;
        }
        IRoutePlanManager routePlanManager = this.mCallManager.get(IRoutePlanManager.class);
        if (routePlanManager != null) {
            // Cancellation is by request ID alone, the same reqId that onNetworkRequest passed
            // into the options.
            routePlanManager.cancelRequest(naviNetworkRequest.reqId);
        }
    }
}
