package com.tencent.map.navi;

import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.CalcRouteResult;
import com.tencent.map.navi.data.IdleRangeInfo;
import com.tencent.map.navi.data.NaviTts;
import com.tencent.map.navi.data.ParallelRoadStatus;
import com.tencent.map.navi.data.RouteData;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Stand-in for the Tencent navigation SDK's TencentNaviCallback: the navigation events that the
 * navigator reports while guiding (start/stop, off route and recalculation, arrival, waypoints,
 * matched location, road type, voice lines).
 */
public interface TencentNaviCallback {
    void onStartNavi();

    void onStopNavi();

    void onOffRoute();

    void onRecalculateRouteStarted(int recalculateType);

    void onRecalculateRouteSuccess(int recalculateType, ArrayList<RouteData> routes);

    void onRecalculateRouteFailure(int recalculateType, int errorCode, String errorMessage);

    void onRecalculateRouteCanceled();

    void onRecalculateRouteSuccessInFence(int recalculateType);

    void onRecalculateSuccess(CalcRouteResult result);

    void onRecalculateFailure(CalcRouteResult result);

    void onArrivedDestination();

    void onPassedWayPoint(int passPointIndex);

    void onUpdateRoadType(int roadType);

    void onUpdateParallelRoadStatus(ParallelRoadStatus status);

    void onUpdateAttachedLocation(AttachedLocation location);

    void onFollowRouteClick(String routeId, ArrayList<LatLng> points);

    void onEnterIdleSection(IdleRangeInfo info);

    /** Returns 0 when the SDK may speak the line itself. */
    int onVoiceBroadcast(NaviTts tts);
}
