package com.tencent.tencentmap.navisdk.navi;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.TencentNavigation;
import com.tencent.tencentmap.navisdk.callback.NavLogger;
import com.tencent.tencentmap.navisdk.callback.navi.IDayNightModeChangeCallback;
import com.tencent.tencentmap.navisdk.callback.navi.ILocationChangedListener;
import com.tencent.tencentmap.navisdk.callback.navi.INavigationCallback;
import com.tencent.tencentmap.navisdk.callback.navi.IOverSpeedListener;
import com.tencent.tencentmap.navisdk.callback.navi.ISearchOffRouteCallback;
import com.tencent.tencentmap.navisdk.callback.navi.ISearchRouteCallback;
import com.tencent.tencentmap.navisdk.callback.navi.ITtsListener;
import com.tencent.tencentmap.navisdk.data.GpsLocation;
import com.tencent.tencentmap.navisdk.data.NavConfig;
import com.tencent.tencentmap.navisdk.data.NaviDayNightModeEnum;
import com.tencent.tencentmap.navisdk.data.NaviMapTypeEnum;
import com.tencent.tencentmap.navisdk.data.NaviRoute;
import com.tencent.tencentmap.navisdk.data.NaviTypeEnum;

import java.util.List;

/**
 * Abstract contract for a navigation engine. Units follow the callbacks: metres and seconds.
 * calculateRoute, startNavi, simulateNavi and startExtraRouteSearch report success as a boolean.
 * setNaviFixingProportion takes fractions of the view from 0 to 1. For example, x 0.5 and y 0.75
 * place the car centred horizontally, three quarters of the way down.
 */
public abstract class INavigationDelegate {
    /**
     * Held for subclasses. Nothing in this class sets it.
     */
    protected Context mContext;

    /**
     * 缩放地图以显示导航路线
     */
    public abstract void animateZoomToNaviRoute();

    /**
     * 设置载具类型
     */
    public abstract void setVehicle(String vehicleType);

    /**
     * 是否需要箭头引导
     * @param need true-需要，false-不需要
     */
    public abstract void setIsNeedRouteArrow(boolean need);

    /**
     * 设置导航线宽度
     * @param lineWidth 导航线宽度
     */
    public abstract void setNavigationLineWidth(int lineWidth);

    /**
     * 设置导航线边距
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 下
     */
    public abstract void setNavigationLineMargin(int left, int top, int right, int bottom);

    /**
     * 设置竖屏导航条尺寸
     * @param height
     * @param bottom
     */
    public abstract void setNaviBarHighAndBom(int height, int bottom);

    /**
     * 获取竖屏导航条尺寸
     *
     */
    public abstract int getNaviBarHight();

    /**
     * 设置路口放大图显示
     *
     * @param state true-开启，false-关闭
     */
    public abstract void setCrossingEnlargePictureEnable(boolean state);

    /**
     * 设置电子眼动态图片显示
     *
     * @param state true-开启，false-关闭
     */
    public abstract void setElectriEyesPictureEnable(boolean state);

    /**
     * 是否显示电子眼
     * @param is_show true-显示，false-不显示
     */
    public abstract void setIsShowCamera(boolean is_show);

    /**
     * 开启车道信息视图显示
     *
     * @param state true-开启，false-关闭
     */
    public abstract void setIsShowNaviLane(boolean state);

    /**
     * 设置车道信息视图距顶部的距离
     *
     * @param topMargin
     */
    public abstract void setLaneViewTopMargin(int topMargin);

    /**
     * 设置导航小车在地图上的固定位置(比例值)
     *
     * @param x 距离左边界的比例(0~1)
     * @param y 距离上边界的比例(0~1)
     */
    public abstract void setNaviFixingProportion(float x, float y);

    /**
     * 设置导航小车在地图上的固定位置(比例值)
     *
     * @param x 距离左边界的比例(0~1)
     * @param y 距离上边界的比例(0~1)
     */
    public abstract void setNaviFixingProportion2D(float x, float y);

    /**
     * 设置默认资源是否使用
     *
     * @param isUseDefault true-使用默认传入图片；false-不使用
     */
    public abstract void setUseDefaultRes(boolean isUseDefault);


    /**
     * 判断是否是夜间模式。
     *
     * @return 是夜间模式，返回true；否则返回false。
     */
    public abstract boolean isNightMode();

    /**
     * 用户设置日夜模式，3种分别为自动、白天模式、夜间模式。
     *
     * @param naviDayNightModeEnum 枚举类型
     */
    public abstract void setDayNightMode(NaviDayNightModeEnum naviDayNightModeEnum);

    /**
     * 日夜模式变化回调
     * @param callback -日夜模式回调,false:白天,true黑夜
     */
    public abstract void setDayNightModeChangeCallback(IDayNightModeChangeCallback callback);


    /**
     * 设置导航地图类型。
     *
     * @param type 为NAVIGATION_3D时为当前导航展示视图；FULLBROWSER_2D为全览视图；
     *             NAVIGATION_2D为当前导航的2D展示视图。
     */
    public abstract void setNaviMapType(NaviMapTypeEnum type);

    /**
     * 设置是否启用导航覆盖物
     *
     * @param enable true-启用，false-不启用
     */
    public abstract void setNavigationOverlayEnable(boolean enable);

    /**
     * 设置是否绘制导航路线
     * @param enable false-do not draw， true-draw
     */
    public abstract void setNavOverlayVisible(boolean enable);

    /**
     * 设置是否绘制起终点图标
     * @param enable 是否绘制起终点图标
     */
    public abstract void setMarkerOvelayVisible(boolean enable);

    /**
     * 是否横向缩放地图来显示完整的路线。
     *
     * @param state true-全程显示路线，false-可放大地图显示路线
     */
    public abstract void setZoomToRouteAnimEnable(boolean state);

    /**
     * Receives re-planning events after the car leaves the route. See setOffRouteEnable.
     */
    public abstract void setSearchOffRouteCallback(ISearchOffRouteCallback mOffRouteRequester);

    /**
     * 设置是否自动选定导航路线。
     *
     * @param isAutomatic true-自动选定，false-不自动选定
     */
    public abstract void setAutoChooseNaviRoute(boolean isAutomatic);

    /**
     * 将地图视角移动到车标位置。
     */
    public abstract void animateToCarPosition();

    /**
     * 获取当前车标的经纬度。
     *
     * @return 经纬度
     */
    public abstract LatLng getCarPosition();

    /**
     * 计算从当前位置到终点的路线。
     *
     */
    public abstract boolean calculateRoute(GpsLocation gpsLocation,LatLng end,ISearchRouteCallback mRouteRequester);

    /**
     * 设置TTS播报监听
     *
     * @param listener
     */
    public abstract void setTtsListener(ITtsListener listener);

    /**
     * 设置算路偏好：时间最短或距离最短。
     *
     * @param isShortestTime true-表示按時间的路线，false-表示按距离的路线
     */
    public abstract void setShortestTimeOrShortestDist(boolean isShortestTime);

    /**
     * 是否避开高速
     * @param isAvoid true-避开，false-不避开
     */
    public abstract void setAvoidHighway(boolean isAvoid);

    /**
     * 是否避开收费
     * @param isAvoid true-避开，false-不避开
     */
    public abstract void setAvoidToll(boolean isAvoid);

    /**
     * 是否避开拥堵
     * @param isAvoid true-避开，false-不避开
     */
    public abstract void setAvoidCongestion(boolean isAvoid);

    /**
     * 路线中途途径点设置
     *
     * @param point 中途点数组
     */
    public abstract void setWayPoints(List<LatLng> point);

    /**
     * 是否开启科大讯飞XTTS
     * @param bFussionTts true-开启，false-不开启
     */
    public abstract void setKeDaXunFei(boolean bFussionTts);

    /**
     * 获取当前的路线
     *
     * @return 当前导航路线
     */
    public abstract NaviRoute getCurrentRoute();

    /**
     * 设置当前的路线
     *
     * @param route 当前导航路线
     */
    public abstract void setNaviRoute(NaviRoute route);


    /**
     * 设置日志回调
     *
     * @param logger
     */
    public abstract void setNavLogger(final NavLogger logger);

    /**
     * Receives an OverSpeedInfo each time the speed limit is exceeded.
     */
    public abstract void setOverSpeedListener(IOverSpeedListener overSpeedListener);

    public abstract int getNaviTime();

    /**
     * 获取剩余时间
     * @return 剩余时间
     */
    public abstract int getRemainTime();

    /**
     * 设置导航业务场景。
     *
     * @param scene 业务场景
     */
    public abstract void setNaviScene(int scene);

    /**
     * 传入定位结果
     * @param location 定位位置
     * @param errorCode 错误码
     * @param errorString 错误信息
     */
    public abstract void onLocationChanged(GpsLocation location,int errorCode,String errorString);

    /**
     * A pull source for the latest fix, alongside the fixes pushed in through onLocationChanged.
     */
    public abstract void setGetLatestLocationListener(ILocationChangedListener listener);

    /**
     * 启动导航
     *
     */
    public abstract boolean startNavi();

    /**
     * 启动额外的路线规划
     * @param endpoints
     * @param mRouteRequester
     */
    public abstract boolean startExtraRouteSearch(final TencentNavigation.ExtraRouteEndpoints endpoints, final ISearchRouteCallback mRouteRequester);

    /**
     * Receiver for guidance events. Its onRecomputeRouteFinished expects startNavi to be called
     * again.
     */
    public abstract void setNaviCallback(INavigationCallback callback);

    /**
     * 模拟导航启动
     *
     */
    public abstract boolean simulateNavi();

    /**
     * 停止导航
     */
    public abstract void stopNavi();

    /**
     * 停止模拟导航
     */
    public abstract void stopSimulateNavi();

    /**
     * 释放资源
     */
    public abstract void onDestroy();

    /**
     * Both delays in the config are milliseconds. retryCount is a count of attempts.
     */
    public abstract void setConfig(NavConfig config);

    public abstract long getNaviDestinationId();

    public abstract void onStatusUpdate(String provider, int status, String extras);

    /**
     * Selects driving or walking guidance.
     */
    public abstract void setNaviType(NaviTypeEnum type);

    /**
     * Both POI ids are passed together, start first and end second.
     */
    public abstract void setPoiId(String startPoiId, String endPoiId);

    /**
     * Toggles off-route handling. Related events go to ISearchOffRouteCallback.
     */
    public abstract void setOffRouteEnable(boolean enable);

    /**
     * A separate switch from choosing NAVIGATION_3D through setNaviMapType.
     */
    public abstract void set3D(boolean state);
}
