/*
 * Empty base implementation of INavigationListener, which also covers the route-calculation
 * callbacks inherited from ICalculateRouteListener. A listener can extend it and override only the
 * events it cares about, such as arrival, TTS, lanes or cross views, without writing every method.
 * Every body is empty, so nothing is stored between calls and no call order matters here.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

import com.meituan.sankuai.map.navi.naviengine.model.BackupRoadDiffInfo;
import com.meituan.sankuai.map.navi.naviengine.model.EntranceAndExitInfo;
import com.meituan.sankuai.map.navi.naviengine.model.SuggestChangePathReason;
import com.meituan.sankuai.navisdk.api.inside.model.NaviCross;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossInfo;
import com.meituan.sankuai.navisdk.api.inside.model.TrafficCongestionInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviLaneInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.NaviResultData;
import com.meituan.sankuai.navisdk.tbt.model.NaviTts;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DefaultNavigationListener implements INavigationListener {

    /**
     * The parameter is named success here and isStartOk in the interface; Java matches overrides
     * by type, so the different name has no effect.
     */
    @Override
    public void onStartNavi(boolean success) {

    }

    @Override
    public void onStopNavi(boolean success) {

    }

    @Override
    public void onSuggestChangePath(long requestId, long pathId, SuggestChangePathReason reason) {

    }

    @Override
    public void onUpdateTrafficCongestionInfo(TrafficCongestionInfo trafficCongestionInfo) {

    }

    @Override
    public void onDriveReport(NaviResultData naviBean) {

    }

    @Override
    public void onArrive() {

    }

    @Override
    public void onArrivedWayPoint(int index) {

    }

    @Override
    public void onLog(String naviLog) {

    }

    @Override
    public void onEngineTypeChange(NaviRouteMode lastNaviScene, NaviRouteMode currentNaviScene) {

    }

    @Override
    public void showCross(NaviCross naviCross, NaviVectorCrossGuideInfo guideInfo) {

    }

    @Override
    public void showVectorCross(NaviVectorCrossInfo crossInfo, NaviVectorCrossGuideInfo crossGuideInfo) {

    }

    @Override
    public void hideVectorCross() {

    }

    @Override
    public void onUpdateCrossImageProgressInfo(int arrowStartProgress, NaviVectorCrossGuideInfo crossGuideInfo) {

    }

    @Override
    public void onLocationChanged(NaviLocation naviLocation) {

    }

    @Override
    public void onNaviInfo(NaviInfo naviInfo) {

    }

    /**
     * refreshUI takes the place of the interface's isSuccess parameter; only the boolean position
     * matters for the override.
     */
    @Override
    public void onUpdateCurrentRoute(String pathId, boolean refreshUI) {

    }


    @Override
    public void hideCross() {

    }


    @Override
    public void onTts(@Nullable NaviTts naviTts) {

    }


    @Override
    public void onUpdateEntranceAndExitInfo(EntranceAndExitInfo currentEntranceAndExitInfo, EntranceAndExitInfo futureEntranceAndExitInfo) {

    }


    @Override
    public void onUpdateGpsSignalStrength(int level) {

    }

    /**
     * Nothing in this signature marks infos as non-null, so an override should check the array
     * before iterating it.
     */
    @Override
    public void onBackupRoadDiffInfo(long requestId, BackupRoadDiffInfo[] infos) {

    }

    @Override
    public void onShowRecommendedRoute(BackupRoadDiffInfo info) {

    }

    @Override
    public void refreshRouteForRoadConditionUpdate() {

    }

    @Override
    public void onShowLane(NaviLaneInfo naviLaneInfo) {

    }

    @Override
    public void onHideLane() {

    }

    /**
     * Overrides the two-argument start callback; the deprecated one-argument onCalculateRouteStart
     * keeps the interface's empty default.
     */
    @Override
    public void onCalculateRouteStart(int naviType, int planId) {

    }

    @Override
    public void onCalculateRouteError(NaviError error, int naviType, int planId) {

    }

    @Override
    public void onCalculateRouteSuccess(@Nullable List<NaviPath> paths, int naviType, int planId) {

    }
}
