package com.meituan.qcs.android.navi.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.navi.base.callback.INavigationListener;
import com.meituan.qcs.android.navi.base.callback.NaviCallback;
import com.meituan.qcs.android.navi.base.callback.RouteCalcCallbackV2;
import com.meituan.qcs.android.navi.base.entry.LocationFix;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.qcs.android.navi.base.enums.NavTtsMode;
import com.meituan.qcs.android.navi.base.gpsprovider.GpsProvider;
import com.meituan.qcs.android.navi.base.strategy.chooser.RouteChooser;
import com.meituan.qcs.android.navi.base.strategy.filter.RouteFilter;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * 导航行为控制接口
 *
 */
public interface NaviController {

    /**
     * 当前是否探路
     *
     * @return true: 探路中, false: 未探路
     */
    boolean isCalculating();
    /**
     * 当前是否导航
     *
     * @return true: 导航中, false: 未导航
     */
    boolean isGuiding();

    /**
     * 是否已到达
     */
    boolean isArrived();


    /**
     * 是否已开始导航
     */
    boolean isStarted();

    /**
     * 启动导航
     */
    void startNavigation();

    /**
     * 暂停导航
     */
    void pauseNavigation();

    /**
     * 设置语音播报模式
     *
     * @param mode 播报模式
     */
    void setTtsMode(NavTtsMode mode);

    /**
     * 设置路线点
     *
     * @param points 路线点
     */
    void setPathPoints(List<LatLng> points);

    /**
     * 设置定位数据提供者
     */
    void setGpsProvider(GpsProvider provider);

    /**
     * 设置是否偏航自动重算
     *
     * @param isEnabled 启用
     */
    boolean setAutoReroute(boolean isEnabled);

    /**
     * 设置模拟导航状态
     * @param mode 模拟导航模式
     */
    void setSimulationMode(boolean mode);

    /**
     * 设置优选路线选择器
     *
     * @param chooser chooser 路线选择
     */
    void setRouteChooser(RouteChooser chooser);

    /**
     * 设置路线过滤器
     *
     * @param filter 路线过滤器
     */
    void setRouteFilter(RouteFilter filter);

    /**
     * 是否已经静音
     * @return true： 静音  false：非静音
     */
    boolean isMuted();

    /**
     * 是否正在重算路线
     */
    boolean isRerouting();


    /**
     * 添加途经点
     *
     * @param waypoint 途经点
     * @return code 值
     */
    int addWaypoint(PoiLatLng waypoint);

    /**
     * 添加途经点
     *
     * @param destination 目的地
     * @param waypoints   途经点
     * @return code 值
     */
    int addWaypoints(PoiLatLng destination, List<PoiLatLng> waypoints);

    /**
     * 按名字添加途经点
     *
     * @param name 名字
     * @return code 值
     */
    int addWaypointByName(String name);

    /**
     * 设置途经点
     *
     * @return code 值
     */
    int setWaypoints(List<PoiLatLng> waypoint);

    /**
     * 情景模式变更
     *
     * @param sceneMode 情景模式
     */
    void setSceneMode(int sceneMode);

    /**
     * 设置路线概览自定义器
     *
     * @param chooser 路线概览自定义器
     */
    void setSceneConfig(RouteSummaryProvider chooser);

    /**
     * Registers a route and event listener. Remove it with removeNaviEventListener, passing the
     * same instance, when its owner is torn down.
     */
    void addNaviEventListener(NaviEventListener listener);

    /**
     * Registers a navigation listener; pair it with removeNavigationListener on the same instance.
     * The calculateRoute, calculateRouteLatLng, calculateRouteWithViaPoints,
     * calculateRouteWithTraffic and calculateRouteWithParams overloads below differ only in
     * callback type. A bare null callback therefore does not compile as ambiguous; cast it to
     * RouteCalcCallbackV2 or NaviCallback.
     */
    void addNavigationListener(INavigationListener listener);

    /**
     * 发起路线规划
     *
     * @param origin      起点
     * @param destination 终点
     * @param callback    路线规划回调
     * @deprecated 使用{@link NaviController#calculateRouteWithParams(PoiLatLng, PoiLatLng, NaviRouteParams, RouteCalcCallbackV2)}
     */
    @Deprecated
    void calculateRoute(@NonNull PoiLatLng origin,
                        @NonNull PoiLatLng destination,
                        @Nullable RouteCalcCallbackV2 callback);

    /**
     * 发起路线规划
     *
     * @param origin        起点
     * @param viaPoints     途经点
     * @param destination   终点
     * @param callback      路线规划回调
     * @deprecated 使用{@link NaviController#calculateRouteWithParams(PoiLatLng, PoiLatLng, NaviRouteParams, RouteCalcCallbackV2)}
     */
    @Deprecated
    void calculateRouteWithViaPoints(@NonNull PoiLatLng origin,
                                     @Nullable List<PoiLatLng> viaPoints,
                                     @NonNull PoiLatLng destination,
                                     @Nullable RouteCalcCallbackV2 callback);

    /**
     * Unregisters a listener that was added by addNaviEventListener.
     */
    void removeNaviEventListener(NaviEventListener listener);

    /**
     * Unregisters a listener that was added by addNavigationListener.
     */
    void removeNavigationListener(INavigationListener listener);

    /**
     * 设置option
     */
    void putOption(String identify, Object value);

    /**
     * 发起路线规划
     *
     * @param origin      起点
     * @param destination 终点
     * @param callback    路线规划回调
     * @deprecated use {@link #calculateRouteWithParams(PoiLatLng, PoiLatLng, NaviRouteParams, NaviCallback)}代替
     */
    @Deprecated
    void calculateRoute(@NonNull PoiLatLng origin,
                        @NonNull PoiLatLng destination,
                        @Nullable NaviCallback callback);

    /**
     * 发起路线规划
     *
     * @param origin      起点
     * @param destination 终点
     * @param callback    路线规划回调
     * @deprecated use {@link #calculateRouteWithParams(PoiLatLng, PoiLatLng, NaviRouteParams, NaviCallback)}代替
     */
    @Deprecated
    void calculateRouteLatLng(@NonNull LatLng origin,
                              @NonNull LatLng destination,
                              @Nullable NaviCallback callback);

    /**
     * 发起路线规划
     *
     * @param origin      起点
     * @param viaPoints   途经点
     * @param destination 终点
     * @param callback    路线规划回调
     * @deprecated use {@link #calculateRouteWithParams(PoiLatLng, PoiLatLng, NaviRouteParams, NaviCallback)}代替
     */
    @Deprecated
    void calculateRouteWithViaPoints(@NonNull PoiLatLng origin,
                                     @Nullable List<PoiLatLng> viaPoints,
                                     @NonNull PoiLatLng destination,
                                     @Nullable NaviCallback callback);

    /**
     * 发起路线规划
     *
     * @param origin      起点
     * @param destination 终点
     * @param callback    路线规划回调
     * @deprecated use {@link #calculateRouteWithParams(PoiLatLng, PoiLatLng, NaviRouteParams, RouteCalcCallbackV2)}代替
     */
    @Deprecated
    void calculateRouteLatLng(@NonNull LatLng origin,
                              @NonNull LatLng destination,
                              @Nullable RouteCalcCallbackV2 callback);

    /**
     * 发起路线规划
     *
     * @param viaPoints   必经点
     * @param start       起点
     * @param passPoints  途经点
     * @param end         终点
     * @param callback    回调
     * @deprecated use {@link #calculateRouteWithParams(PoiLatLng, PoiLatLng, NaviRouteParams, RouteCalcCallbackV2)}代替
     */
    @Deprecated
    void calculateRouteWithTraffic(@Nullable List<LocationFix> viaPoints,
                                   @NonNull PoiLatLng start,
                                   @Nullable List<PoiLatLng> passPoints,
                                   @NonNull PoiLatLng end,
                                   @Nullable RouteCalcCallbackV2 callback);

    /**
     * 发起路线规划
     *
     * @param viaPoints   必经点
     * @param start       起点
     * @param passPoints  途经点
     * @param end         终点
     * @param callback    回调
     * @deprecated use {@link #calculateRouteWithParams(PoiLatLng, PoiLatLng, NaviRouteParams, NaviCallback)}代替
     */
    @Deprecated
    void calculateRouteWithTraffic(@Nullable List<LocationFix> viaPoints,
                                   @NonNull PoiLatLng start,
                                   @Nullable List<PoiLatLng> passPoints,
                                   @NonNull PoiLatLng end,
                                   @Nullable NaviCallback callback);

    /**
     * 发起路线规划
     *
     * @param origin        起点
     * @param destination   终点
     * @param params        路线规划参数
     * @param callback      路线规划回调
     */
    void calculateRouteWithParams(@NonNull PoiLatLng origin,
                                  @NonNull PoiLatLng destination,
                                  @Nullable NaviRouteParams params,
                                  @Nullable RouteCalcCallbackV2 callback);

    /**
     * 发起路线规划
     *
     * @param origin        起点
     * @param destination   终点
     * @param params        路线规划参数
     * @param callback      路线规划回调
     */
    void calculateRouteWithParams(@NonNull PoiLatLng origin,
                                  @NonNull PoiLatLng destination,
                                  @Nullable NaviRouteParams params,
                                  @Nullable NaviCallback callback);

    /**
     * 获取整数类型配置项的值
     *
     * @param identify 配置项
     * @return int 值
     */
    int getIntOption(String identify);

    /**
     * Takes the same kind of identify key as putOption and getIntOption and returns an int code.
     */
    int getOptionCode(String identify);

    /**
     * 获取情景模式设置
     */
    @NonNull NaviSceneSettings getCurrentSceneIndex();

    /**
     * Returns no value. The scene level as an int comes from the NaviSceneSettings that
     * getCurrentSceneIndex returns.
     */
    void getSceneLevel();

    /**
     * 获得是否锁定模式
     */
    boolean isSceneLocked();

    /**
     * Returns a boolean, not a NaviScene. The current NaviScene is read from
     * NaviSceneSettings.getScene.
     */
    boolean getScene();

    /**
     * Takes a boolean, unlike the setSceneMode(int) overload above. Java picks the overload by
     * argument type, so an int argument calls the other method.
     */
    void setSceneMode(boolean field);

    /**
     * 获取当前路线信息
     *
     * @return 当前路线信息, 未获取信息时返回null
     */
    @Nullable NaviRouteInfo getCurrentRoute();
}
