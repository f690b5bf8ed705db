package com.tencent.tencentmap.navisdk.callback.navi;

import android.graphics.drawable.Drawable;

import com.tencent.tencentmap.navisdk.data.TrafficItem;
import com.tencent.tencentmap.navisdk.data.TtsText;

import java.util.ArrayList;

/**
 * Registered on the delegate through setNaviCallback. Distances are in metres and times in
 * seconds.
 */
public interface INavigationCallback {

    /**
     * 导航TTS回调
     */
    void onVoiceBroadcast(TtsText text);

    /**
     * 更新实时拥堵信息。
     *
     * @param offSet  路况更新起始编号
     * @param offLen  路况更新长度
     * @param trafics 更新的路况信息数组。
     */
    void onUpdateTraffic(int offSet, int offLen, ArrayList<TrafficItem> trafics);

    /**
     * 距离路线终点的总剩余距离。
     *
     * @param distance 距离(单位:米）
     */
    void onSetDistanceTotalLeft(int distance);

    /**
     * 到路线终点的剩余时间。
     *
     * @param timeLen 时间，(单位:秒)
     */
    void onSetTimeTotalLeft(int timeLen);

    /**
     * 当前行车所在道路的名字。
     *
     * @param name 道路名字
     */
    void onUpdateDrivingRoadName(String name);

    /**
     * 下一个转弯的名字。通过下一转弯的事件名称，提供当前道路名。
     *
     * @param name 名字
     */
    void onSetNextRoadName(String name);

    /**
     * 下一个转弯事件距离我们的距离。只针对转弯事件。
     *
     * @param distance 距离(单位:米)
     */
    void onSetDistanceToNextEvent(int distance);

    /**
     * 下一个转向点的方向类型。
     *
     * @param direction 0:直行 1:左转 2:右转 3:左前方向 4:右前方向 5:掉头 6:到达导航中途点(途经点 VIA) 7:到达目的地
     */
    void onTurnDirection(int direction);

    /**
     * 开始以小地图模式显示转向。
     * 开始转向事件,请提供小地图图片和转向地点
     */
    void onTurnStart();

    /**
     * 取消显示以小地图模式显示路口放大图。
     */
    void onHideCrossingEnlargement();

    /**
     * 显示路口放大图。
     *
     * @param place
     * @param crossinngGraphDrawable
     */
    void onShowCrossingEnlargement(String place, Drawable crossinngGraphDrawable);

    /**
     * 退出以小地图模式显示转向。
     */
    void onTurnCompleted();

    /**
     * 开始重算路线。
     */
    void onRecomputeRouteStarted();

    /**
     * 结束重算路线，代理收到此回调后，应该使用startNavi方法。
     *
     * @param is_new
     */
    void onRecomputeRouteFinished(boolean is_new);

    /**
     * 只显示电子眼界面,电子眼幻灯片,文字必须同时显示。
     *
     * @param companyName
     * @param viewGraphDrawable
     */
    void onShowCameraEnlargement(String companyName, Drawable viewGraphDrawable);

    /**
     * 隐藏电子眼显示界面
     */
    void onHideCameraEnlargement();

    /**
     * GPS信号可用状态改变
     *
     * @param is_enable 可用为true,不可用为false
     */
    void onGpsStatusChanged(boolean is_enable);

    /**
     * GPS定位状态，调用方可根据此状态再做一次判断和提示。
     *
     * @param satellite_count
     */
    void onSatelliteValidCountChanged(int satellite_count);

    /**
     * 进入山区道路。
     */
    void onEnterMountainRoad();

    /**
     * 离开山区道路。
     */
    void onExitMountainRoad();

    /**
     * 车辆可能偏离开道路。
     */
    void onOffRoute();

    /**
     * 车辆抵达终点。
     */
    void onArriveDestination();

    /**
     * GPS切换
     *
     * @param enable true-打开,false-关闭
     */
    void onGpsSwitched(boolean enable);
}
