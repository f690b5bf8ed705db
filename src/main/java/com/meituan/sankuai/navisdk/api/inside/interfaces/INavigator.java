/*
 * Main engine contract for navigation: initialization, route calculation, route selection,
 * starting and stopping navigation, voice and TTS control, location input and listener
 * registration. Shared state is read through getCommonData, and debugging and test tools through
 * getNavigateDebugger and getNavigateTester. Events reach listeners added with the add...Listener
 * methods and are dropped by the matching remove calls. destroy releases resources at the end.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.sankuai.navisdk.api.inside.model.BikeInfo;
import com.meituan.sankuai.navisdk.api.inside.model.CalcRouteOptions;
import com.meituan.sankuai.navisdk.api.inside.model.CarInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviGlobalSettings;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteNode;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.init.ContextManager;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.location.CoordinateType;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.playback.INavigatorPlayback;
import com.meituan.sankuai.navisdk.tbt.model.LevelGuideModel;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 功能描述: 导航引擎对外接口
 */

public interface INavigator {

    //初始化

    boolean hasInitBase();

    boolean hasInit();

    String getEngineId();

    int getNaviType();

    //是否使用内置语音
    boolean getIsUseInnerVoice();

    /**
     * 初始化信息
     */
    void init(Context context, InitManager.InfoProvider infoProvider);

    /**
     * Same as the two-argument init, plus a NaviGlobalSettings argument for global configuration.
     */
    void init(Context context, InitManager.InfoProvider infoProvider, NaviGlobalSettings naviGlobalSettings);

    /**
     * 初始化基础信息
     */
    void initBaseInfo(InitManager.InfoProvider infoProvider);

    @NotNull
    ICommonData getCommonData();

    NaviLocation getLocation();

    @NotNull
    INavigateDebugger getNavigateDebugger();

    @NotNull
    INavigateTester getNavigateTester();

    INavigatorPlayback getNavigatorPlayback();

    @NotNull
    NaviRouteMode getNaviRouteMode();

    /**
     * 清理下资源
     */
    void destroy();

    /**
     * Deprecated selection by long id; selectRouteId takes a String id and selectMainPathID a long
     * path id.
     */
    @Deprecated
    void setRouteSelectedId(long id);
    //算路

    /**
     * 多起点算路
     */
    int calculateRoute(List<NaviRouteNode> startNodes, NaviRouteNode endNodes, List<NaviRouteNode> wayNodes, @NotNull CalcRouteOptions isNeedSaveStartAddress);

    int calculateRoute(NaviRouteNode startNodes, List<NaviRouteNode> endNodes, @NotNull CalcRouteOptions isNeedSaveEndAddress);

    /**
     * 单起点算路
     */
    int calculateRoute(NaviRouteNode startNodes, NaviRouteNode endNodes, List<NaviRouteNode> wayNodes, @NotNull CalcRouteOptions options);

    /**
     * Vehicle profiles are set separately: CarInfo here and BikeInfo through setBikeInfo.
     */
    void setCarInfo(CarInfo carInfo);

    /**
     * 设置是否使用内置语音
     */
    void setUseInnerVoice(boolean isUseInnerVoice, boolean isBeiJillegalParking);

    /**
     * 是否使用内置TTS语音
     */
    @Deprecated
    void setUseInnerTts(boolean isUsPageTts);

    /**
     * TTS playing and TTS free are set by two separate boolean calls, not by one state value.
     */
    void setTtsPlaying(boolean isTtsPlaying);


    void setTtsFree(boolean isTtsFree);

    /**
     * Returns an array of String route ids with no nullness annotation.
     */
    String[] getStartNaviRouteIds();

    /**
     * 设置选择的路线
     */
    void selectRouteId(String routeId);

    void selectMainPathID(long pathId);

    String getSelectRouteId();

    /**
     * Each location update comes with a CoordinateType, so callers state its coordinate system on
     * every call.
     */
    void updateLocation(NaviLocation location, CoordinateType coordinateType);


    /**
     * 更改最优路径
     */
    void updateRoadConditionToRoute(NaviPath naviPath);

    /**
     * refreshRoute, calculateRoute and reCalcRouteWithPrefer all return an int, and
     * startNavigation takes an int planId.
     */
    int refreshRoute();


    /**
     * 重算路线
     */
    int reCalcRouteWithPrefer(int avoid);

    //停止导航
    void stopNavigation();

    //停止导航
    void stopNavigation(boolean isForcible);

    /**
     * 停止播报
     */
    void stopTTS();


    /**
     * 开始导航
     */
    void startNavigation(int planId);

    /**
     * 开始导航
     */
    void startNavigation(int planId, boolean isNeedChangeTbt);


    /**
     * 退出导航
     */
    void onStop(boolean isExitByUser);


    /**
     * 切换平行路
     */
    void switchParallelRoad(int avoidHighway);


    /**
     * 手动触发导航播报
     */
    boolean playNaviManual();

    /**
     * 获取上下文管理器
     */
    ContextManager getContextManager();

    /**
     * 获取当前路线
     */
    @Nullable
    NaviPath getCurrentRoute();

    /**
     * 获取数据服务器的版本号
     */
    int getDataServerVersion();


    void setNaviRouteOptions(NaviRouteOptions naviRouteOptions);


    /**
     * 下一个诱导点
     */
    LevelGuideModel getNextGuidePoint();


    ILocationManager getLocationManager();

    void setBikeInfo(BikeInfo bikeInfo);

    /**
     * 播报模式
     */
    void setBroadcastMode(int broadcastMode);

    /**
     * 多路线开关
     */
    void setMultipleRouteEnable(boolean openMutipleRoute);

    /**
     * 设置导航路线模式
     */
    void setNaviRouteMode(NaviRouteMode mockFlag);

    /**
     * 获取播报模式
     */
    int getBroadcastMode();

    /**
     * Each add call has a matching remove call for the same listener type. INavigationListener
     * already extends ICalculateRouteListener.
     */
    void addNavigationListener(INavigationListener INavigationListener);

    void removeNavigationListener(INavigationListener INavigationListener);

    void addCalculateRouteListener(ICalculateRouteListener naviRouteManagerListener);

    void removeCalculateRouteListener(ICalculateRouteListener naviRouteManagerListener);

    void addParallelRoadListener(IParallelRoadListener listener);

    void removeParallelRoadListener(IParallelRoadListener listener);

    void addNavigateDebuggerListener(INavigateDebuggerListener naviDebugListener);

    void removeNavigateDebuggerListener(INavigateDebuggerListener naviDebugListener);

    /**
     * bindView and unbindView take an IBaseNaviView, the view type whose hooks cover navigation
     * start and stop and view bind and unbind.
     */
    void bindView(IBaseNaviView navUiView);

    void unbindView(IBaseNaviView navUiView);

    boolean isMultipleRouteEnable();

    NaviGlobalSettings getNaviGlobalSettings();

    /**
     * @param naviCommonConfig 配置项
     */
    void setExtParam(String key, Object naviCommonConfig);

    /**
     * Adds a page string ahead of key and value; the two-argument form has only key and value.
     */
    void setExtParam(String page, String key, Object value);

    String getNaviEngineVersion();

    InitManager.InfoProvider getInfoProvider();

    int getPathStrategy();

    String getNaviSessionId();

}
