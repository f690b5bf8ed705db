/*
 * Callbacks through which a navigation engine reports back to its user. They cover route
 * calculation, live guidance, lane, cross-image and traffic updates, location with path matching,
 * arrival, and network requests and their cancellation. Route results come through three methods
 * keyed by an int requestId: onCalculateRoute, onCalculateRouteSuccess with the resulting paths,
 * and onCalculateRouteFailure with an error code and a sub-code. The interface declares no default
 * methods, so every implementer must provide all of them.
 */
package com.meituan.sankuai.map.navi.naviengine;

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
import com.meituan.sankuai.map.navi.naviengine.model.NaviNetworkRequest;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPath;
import com.meituan.sankuai.map.navi.naviengine.model.NaviStatisticsInfo;
import com.meituan.sankuai.map.navi.naviengine.model.PathMatchInfo;
import com.meituan.sankuai.map.navi.naviengine.model.SuggestChangePathReason;
import com.meituan.sankuai.map.navi.naviengine.model.TrafficCongestionInfo;

public interface NaviObserver {
    void onArrive();

    void onArriveWayPoint(int wayPointIndex);

    void onAutoMapZoom(AutoMapZoom autoMapZoom);

    void onBackupRoadDiffInfo(long pathId, BackupRoadDiffInfo[] backupRoadDiffInfos);

    /**
     * calcType and naviType come with the requestId in all three route-result callbacks.
     */
    void onCalculateRoute(int requestId, int calcType, int naviType);

    void onCalculateRouteFailure(int requestId, int errorCode, int calcType, int naviType, int subErrorCode);

    void onCalculateRouteSuccess(int requestId, NaviPath[] naviPaths, int calcType, int naviType);

    void onDriveReport(NaviStatisticsInfo naviStatisticsInfo);

    void onEnterRestrictedArea();

    void onGuidance(GuidanceInfo guidanceInfo);

    /**
     * The hide callbacks receive only a type or an id, not the info objects passed to
     * onShowCrossImage and onShowLane.
     */
    void onHideCrossImage(int crossImageType);

    void onHideLane(int laneId);

    void onLeaveRestrictedArea();

    /**
     * Each location comes with an array of PathMatchInfo rather than a single match.
     */
    void onLocation(LocationInfo locationInfo, PathMatchInfo[] pathMatchInfos);

    void onNaviInfo(NaviInfo naviInfo);

    void onNaviLog(int level, int type, String message);

    void onNaviStatus(int status);

    void onNetworkRequest(NaviNetworkRequest naviNetworkRequest);

    void onNetworkRequestCancel(NaviNetworkRequest naviNetworkRequest);

    void onParallelRoadUpdate(LocParaRoadsInfo locParaRoadsInfo);

    void onRecommendPath(BackupRoadDiffInfo backupRoadDiffInfo);

    void onShowCrossImage(CrossImageInfo crossImageInfo, CrossGuideInfo crossGuideInfo);

    void onShowLane(NaviLaneInfo naviLaneInfo);

    /**
     * Paths here are long ids. onUpdateCurrentRoute instead reports a String routeId, whether it
     * is the main route, and an int reason.
     */
    void onSuggestChangePath(long currentPathId, long suggestPathId, SuggestChangePathReason reason);

    void onTrafficStatusUpdate();

    void onUpdateCrossImageProgressInfo(int progress, CrossGuideInfo crossGuideInfo);

    void onUpdateCurrentRoute(String routeId, boolean isMainRoute, int reason);

    void onUpdateEntranceAndExitInfo(EntranceAndExitInfo entranceInfo, EntranceAndExitInfo exitInfo);

    void onUpdateGpsSignalStrength(int strength);

    void onUpdateTrafficCongestionInfo(TrafficCongestionInfo trafficCongestionInfo);

    void onYaw();
}
