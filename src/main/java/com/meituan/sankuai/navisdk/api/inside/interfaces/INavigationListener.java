/*
 * Callback contract for a navigation session. It extends ICalculateRouteListener, so one listener
 * also gets route-calculation start, error and success. Its events cover the lifecycle (start,
 * stop, way-point and destination arrival, engine type change). They also cover guidance content
 * (cross images, vector cross views and their progress, lanes, TTS, navigation info, entrances and
 * exits, GPS strength) and route changes (suggested or recommended switches, backup-road
 * differences, current-route updates, traffic congestion). Listeners register through
 * INavigator.addNavigationListener. DefaultNavigationListener gives empty bodies for all of these.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

import com.meituan.sankuai.map.navi.naviengine.model.BackupRoadDiffInfo;
import com.meituan.sankuai.map.navi.naviengine.model.EntranceAndExitInfo;
import com.meituan.sankuai.map.navi.naviengine.model.SuggestChangePathReason;
import com.meituan.sankuai.navisdk.api.inside.model.NaviCross;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossInfo;
import com.meituan.sankuai.navisdk.api.inside.model.TrafficCongestionInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviLaneInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviResultData;
import com.meituan.sankuai.navisdk.tbt.model.NaviTts;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;

import org.jetbrains.annotations.Nullable;

/**
 * Inherits abstract error and success callbacks and two default start callbacks from
 * ICalculateRouteListener, so every implementer must supply the error and success bodies too.
 */
public interface INavigationListener extends ICalculateRouteListener {


    /**
     * 导航开始
     */
    void onStartNavi(boolean isStartOk);

    /**
     * 导航结束
     */
    void onStopNavi(boolean isStopOk);

    /**
     * 建议切换路线
     */
    void onSuggestChangePath(long requestId, long pathId, SuggestChangePathReason reason);


    /**
     * 顺路状况提醒
     *
     * @param trafficCongestionInfo 顺路状况提醒
     */
    void onUpdateTrafficCongestionInfo(TrafficCongestionInfo trafficCongestionInfo);


    /**
     * 行程报告生成回调
     */
    void onDriveReport(NaviResultData naviBean);


    /**
     * 目的地到达
     */
    void onArrive();

    /**
     * 到达途经点
     */
    void onArrivedWayPoint(int index);


    /**
     * 打印导航信息
     */
    void onLog(String naviLog);

    // ==========================================导航器生命周期监听==========================================

    /**
     * 导航类型切换
     *
     * @param lastNaviScene    旧的导航类型
     * @param currentNaviScene 新的导航类型
     */
    void onEngineTypeChange(NaviRouteMode lastNaviScene, NaviRouteMode currentNaviScene);

    // ==========================================路口放大图&车道信息==========================================
    /**
     * 路口放大图
     */
    void showCross(NaviCross cross, NaviVectorCrossGuideInfo guideInfo);

    /**
     * 路口放大图
     */
    void showVectorCross(NaviVectorCrossInfo crossInfo, NaviVectorCrossGuideInfo crossGuideInfo);

    /**
     * Vector cross views have their own hide call, just as showCross is paired with hideCross, so
     * hiding one kind does not cover the other.
     */
    void hideVectorCross();

    /**
     * 路口放大图进度
     */
    void onUpdateCrossImageProgressInfo(int arrowStartProgress, NaviVectorCrossGuideInfo crossGuideInfo);

    /**
     * 当前位置的回调
     */
    void onLocationChanged(NaviLocation naviLocation);

    /**
     * 导航信息
     */
    void onNaviInfo(NaviInfo naviInfo);


    /**
     * 主路变更回调
     *
     * @param pathId    路线的ID
     * @param isSuccess 是否成功
     */
    void onUpdateCurrentRoute(String pathId, boolean isSuccess);


    /**
     * 隐藏NaviCross
     */
    void hideCross();


    /**
     * 播报信息回调
     *
     * @param naviTts ttpInfo
     */
    void onTts(@Nullable NaviTts naviTts);

    /**
     * 出入口的信息
     *
     * @param currentEntranceAndExitInfo currentEntranceAndExitInfo
     * @param futureEntranceAndExitInfo  futureEntranceAndExitInfo
     */
    void onUpdateEntranceAndExitInfo(EntranceAndExitInfo currentEntranceAndExitInfo, EntranceAndExitInfo futureEntranceAndExitInfo);


    /**
     * 传递定位信号强度
     *
     * @param level 信号强度
     */
    void onUpdateGpsSignalStrength(int level);

    /**
     * 路况引擎：算路结果所在路线时路线结果信息
     *
     * @param requestId 算路ID
     * @param infos     路线结果
     */
    void onBackupRoadDiffInfo(long requestId, BackupRoadDiffInfo[] infos);

    /**
     * 强提醒切换推荐路线
     *
     * @param info 切换路线数据
     */
    void onShowRecommendedRoute(BackupRoadDiffInfo info);

    /**
     * 路况更新时刷新路线
     */
    void refreshRouteForRoadConditionUpdate();

    /**
     * 打开车道信息
     */
    void onShowLane(NaviLaneInfo naviLaneInfo);

    /**
     * 隐藏车道信息
     */
    void onHideLane();

}
