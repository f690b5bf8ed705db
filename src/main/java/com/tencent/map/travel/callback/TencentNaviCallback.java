package com.tencent.map.travel.callback;

import android.graphics.drawable.Drawable;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;

import java.util.ArrayList;

/**
 * 腾讯地图导航转发回调。通过该接口中定义的回调方法转发腾讯地图导航事件，实现方据此处理GPS信号、语音播报、路名、偏航等。
 */
public interface TencentNaviCallback {
    /**
     * 设置下个道路名称
     * @param roadName  道路名字
     */
    void onSetNextRoadName(String roadName);

    /**
     * 设置导航剩余距离
     * @param totalDist     剩余距离
     */
    void onSetDistanceTotalLeft(int totalDist);

    /**
     * 设置导航剩余时间
     * @param time       剩余时间
     */
    void onSetTimeTotalLeft(int time);

    /**
     * 设置离下一个事件点距离
     * @param dist      距离
     */
    void onSetDistanceToNextEvent(int dist);

    /**
     * 正在行驶的道路名
     * @param name  道路名
     */
    void onUpdateDrivingRoadName(String name);

    /**
     * 地图状态
     * @param strRoadName   道路名
     * @param attachedPoint 吸附点
     * @param eventPoint    事件点
     */
    void onUpdateMapView(String strRoadName, AttachedPoint attachedPoint,
                         EventPoint eventPoint);

    /**
     * 更新拥堵信息
     * @param eventsType    事件类型列表
     * @param eventsPos     事件位置列表
     */
    void onUpdateTraffc(ArrayList<Integer> eventsType, ArrayList<LatLng> eventsPos);

    /**
     * 事件点显示相关
     */
    void showTrafficEvent();

    /**
     * 显示服务点信息
     * @param strEventInfo  服务点
     */
    void onShowServiceInfo(ServicePoint strEventInfo);

    /**
     * 隐藏服务窗口
     */
    void onHideServiceInfo();

    /**
     * 转向图标
     * @param direction  类型
     */
    void onTurnDirection(int direction);

    /**
     * 开始转向
     */
    void onTurnStart();

    /**
     * 转向完成
     */
    void onTurnCompleted();

    /**
     * 语音播报
     * @param strVoice  播报文字
     */
    void onVoiceBroadcast(String strVoice);

    /**
     * 偏航
     */
    void onOffRoute();

    /**
     * 重算路径开始
     */
    void onRecomputeRouteStarted();

    /**
     * 重算路径完成
     * @param bSuccess  是否重算成功
     */
    void onRecomputeRouteFinished(boolean bSuccess);

    /**
     * 到达目的地
     */
    void onArriveDestination();

    /**
     * 进入山区路
     */
    void onEnterMountainRoad();

    /**
     * 退出山区路
     */
    void onExitMountainRoad();

    /**
     * 创建一个显示摄像头的view界面
     * @param cameraType  摄像头类型
     * @param cameras     摄像头信息
     */
    void onShowCamera(String cameraType, ArrayList<ElectronicEye> cameras);

    /**
     * 销毁显示摄像头的界面
     */
    void onHideCamera();

    /**
     * 显示道路放大图界面
     * @param roadImgName       道路名
     * @param roadImgBitmap     放大图片
     */
    void onShowCameraEnlargement(String roadImgName, Drawable roadImgBitmap);

    /**
     * 销毁道路放大图界面
     */
    void onHideCameraEnlargement();

    /**
     * 显示车道信息
     * @param strCurRoad  当前道路
     * @param laneObj     车道图
     */
    void onShowLanePicture(String strCurRoad, LaneInfo laneObj);

    /**
     * 销毁车道信息窗口
     */
    void onHideLanePicture();

    /**
     * 显示路口放大信息
     * @param crossingImgName   放大名字
     * @param crossingImg       放大图片
     */
    void onShowCrossingEnlargement(String crossingImgName, Drawable crossingImg);

    /**
     * 销毁路口放大图信息
     */
    void onHideCrossingEnlargement();

    /**
     * GPS开关状态
     * @param bSwitchOn     true-打开
     */
    void onGpsSwitched(boolean bSwitchOn);

    /**
     * GPS状态
     * @param bStatus  GPS是否已经获取；true-GPS已经获取
     */
    void onGpsStatusChanged(boolean bStatus);

    /**
     * 有效星数
     * @param nNum  有效星数
     */
    void onSatelliteValidCountChanged(int nNum);

    /**
     * 显示学校信息
     * @param cur                   当前坐标
     */
    void onShowWarningSchool(LatLng cur);

    /**
     * 隐藏学校信息窗口
     */
    void onHideWarningSchool();
}
