/*
 * Read access to shared navigation state: application context, cloud data, current and listed
 * paths, way points, start and end nodes, turn and arrow index ranges, guide points, route
 * options, global settings and the latest matched and fused locations. INavigator.getCommonData
 * returns it as non-null.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.pos.LocationResult;
import com.meituan.sankuai.navisdk.api.inside.adapter.CloudData;
import com.meituan.sankuai.navisdk.api.inside.model.CalcRouteOptions;
import com.meituan.sankuai.navisdk.api.inside.model.NaviArrowStartEndIndex;
import com.meituan.sankuai.navisdk.api.inside.model.NaviGlobalSettings;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteNode;
import com.meituan.sankuai.navisdk.api.inside.model.NaviStartEndIndex;
import com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint;
import com.meituan.sankuai.navisdk.tbt.model.LevelGuideModel;
import com.meituan.sankuai.navisdk.tbt.model.LocMatchInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 功能描述: 对外提供的一些能力
 */

public interface ICommonData {

    int getNaviType();

    Context getApplicationContext();

    @NotNull
    CloudData getCloudData();

    boolean isNavigating();

    List<NaviWayPoint> getWayNodes();

    /**
     * One path comes from getCurrentNaviPath and a list from getNaviPathList; neither carries a
     * nullness annotation, so callers should handle null.
     */
    NaviPath getCurrentNaviPath();

    List<NaviPath> getNaviPathList();

    /**
     * @return 是否地图App
     */
    boolean isMapApp();

    NaviStartEndIndex getTurnStartEndIndex();

    NaviArrowStartEndIndex getTurnArrowStartEndIndex();

    LevelGuideModel getLevelGuidePoint();

    /**
     * Way points come in two forms: NaviPoint values here and NaviWayPoint values from
     * getWayNodes.
     */
    List<NaviPoint> getWayPoint();

    NaviRouteNode getStartNode();

    NaviRouteNode getEndNode();

    CalcRouteOptions getCalcRouteOptions();

    /**
     * 是否开放SDK
     */
    boolean isOpenSDK();

    /**
     * 路口放大图是否正在显示
     */
    boolean isCrossShowing();


    /**
     * 全局配置
     */
    @NonNull
    NaviGlobalSettings getNaviGlobalSettings();

    /**
     * 上一个位置点
     */
    NaviLocation getLastMatchLocation();

    /**
     * 融合定位结果
     */
    LocationResult getLastFusedLocation();

    /**
     * Returns a map from String keys to LocMatchInfo; with no nullness annotation, callers should
     * handle null.
     */
    Map<String, LocMatchInfo> getLastLocPathMathInfoMap();

}
