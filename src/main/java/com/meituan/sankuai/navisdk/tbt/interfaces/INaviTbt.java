/*
 * Declares the contract for the turn-by-turn navigation engine wrapper. It covers the engine
 * lifecycle (init, start and stop navigation, destroy) and route requests that return an int the
 * Javadocs call a request ID. It also covers selection among alternative routes, location, car and
 * bike input, and voice broadcast settings. Network responses are fed back in through two callback
 * methods, one of them for playback. Implementations also expose the underlying NaviEngine, its
 * version and ID, the session ID and the current paths.
 */
package com.meituan.sankuai.navisdk.tbt.interfaces;

import com.meituan.sankuai.map.navi.naviengine.NaviEngine;
import com.meituan.sankuai.map.navi.naviengine.model.CarInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPath;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPoint;
import com.meituan.sankuai.map.navi.naviengine.model.PathTrafficInfo;
import com.meituan.sankuai.map.navi.naviengine.model.SoundInfo;
import com.meituan.sankuai.navisdk.api.inside.model.BikeInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface INaviTbt {


    /**
     * 初始化引擎
     */
    void init();

    /**
     * 开始导航
     */
    void startNavigation(int walkMode);

    /**
     * 开始手动导航
     */
    boolean playNaviManual();

    /**
     * 更新是否使用外部位置数据
     */
    void setIsUseExtraGPSData(boolean isUseExtraGPSData);

    /**
     * 设置应用信息
     */
    void setAppInfo(Map<String, Object> info);

    /**
     * 更新当前位置数据
     */
    void updateLocation(NaviLocation location);

    /**
     * 获取版本号
     */
    String getVersion();

    /**
     * 获取数据服务版本号
     */
    int getDataServerVersion();

    /**
     * 选择备选路
     */
    void selectRouteId(String selectRouteId);

    /**
     * 获取路线策略
     */
    int getPathStrategy();

    /**
     * 切换车行单双边道
     */
    void switchParallelRoad(int type);

    /**
     * 切换到当前导航路线
     */
    void changeNaviPathToMainPath(long mainRouteId);

    /**
     * 获取当前路线交通态势
     */
    PathTrafficInfo getTrafficInfo(long lineId);

    /**
     * 获取导航引擎
     */
    NaviEngine getNaviEngine();

    /** Id of the engine instance, "" before it exists. */
    String getEngineId();

    /**
     * 获取当前主路线
     */
    NaviPath[] getNaviPath();

    /**
     * 获取导航功能SessionId
     */
    String getNaviSessionId();

    /**
     * 获取导航引擎版本号
     */
    String getNaviEngineVersion();

    /**
     * 获取路线选择id
     */
    long getRouteSelectedId();

    /**
     * 设置路线选择id
     */
    void setRouteSelectedId(long routeSelectedId);

    /**
     * 获取选中的路线id
     */
    String getSelectRouteId();

    int getNaviType();

    /**
     * 返回所有路线的path_id
     *
     * @return String[]
     */
    String[] getStartNaviRouteIds();

    /**
     * 测试jni崩溃
     */
    void testJniCrash();

    /**
     * 设置额外请求信息
     */
    void setExtraRequestInfo(Map<String, String> customMapVersion);

    /**
     * 播放自定义TTS
     */
    void playCustomTTS(SoundInfo customSpeechText);

    /**
     * 设置声音播报模式
     *
     * @param flag 类型 int
     */
    void setBroadcastMode(int flag);

    /**
     * 获取声音播报模式
     */
    int getBroadcastMode();

    /**
     * 将ttsfree设置传入引擎
     */
    void setTtsFree(boolean ttsFree);


    /**
     * Vehicle data arrives here, and cycling data arrives separately through setBikeInfo further
     * down.
     */
    void setCarInfo(CarInfo carInfo);

    public void updateEtaTraffic();

    /**
     * Carries a raw byte payload together with the redirect type and the request and connection
     * IDs it answers. Unlike the playback form below, it returns nothing.
     */
    void setNetworkCallback(int redirectType, int preRequestId, int connectionId, byte[] data);

    /**
     * 回放时设置网络回调
     */
    boolean setNetworkCallbackForPlayback(int redirectType, byte[] msg, int requestID, byte[] status);

    /**
     * 请求计算路线
     *
     * @param passPointCount  经停点个数
     * @param passPoints      经停点
     * @param endPoint        终点
     * @param avoidPoints     需要避开的坐标点
     * @param trafficPrefence 路线偏好
     * @return 请求的ID
     */
    public int calculateRoute(int passPointCount, NaviPoint[] passPoints,
                              @NotNull NaviPoint endPoint, NaviPoint[] avoidPoints,
                              int trafficPrefence);

    /**
     * 引擎退出
     */
    public void destroy();

    /**
     * Declared separately from destroy, whose Javadoc describes exiting the engine.
     */
    void stopNavigation();

    public int calculateRoute(@NotNull NaviPoint endPoint, NaviPoint[] passedPointList, int trafficPrefence);

    /**
     * 路线偏好更新
     *
     * @param trafficPrefence 路线偏好
     * @return 请求ID
     */
    public int reCalcRouteWithPrefer(int trafficPrefence);

    public void setBikeInfo(BikeInfo bikeInfo);

    /**
     * Returns an int, like calculateRoute and reCalcRouteWithPrefer, whose Javadocs call that
     * value the request ID.
     */
    int refreshRoute();

    /**
     * Takes a NaviRouteMode constant, whereas startNavigation takes its walk mode as a plain int.
     */
    void setEngineMode(NaviRouteMode type);

    /**
     * The sound name and its directory are passed as separate strings, together with the isVolume
     * flag.
     */
    void setHornConfig(String soundName, boolean isVolume, String dirPath);

    void setMultiPathsNaviMode(boolean isChange);
}
