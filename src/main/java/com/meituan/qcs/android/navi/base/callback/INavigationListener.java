package com.meituan.qcs.android.navi.base.callback;

import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.navi.base.entry.NaviData;
import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.entry.NaviMessage;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.NaviVectorCrossGuideInfo2;
import com.meituan.qcs.android.navi.base.entry.Tts;
import com.meituan.qcs.android.navi.base.entry.WayPointInfo;
import com.meituan.qcs.android.navi.base.enums.GpsType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 导航回调方法监听器
 */
public interface INavigationListener {

    /**
     * 算路回调
     *
     * @param type   算路类型
     * @param result 算路结果码
     * @param routes 算路结果对象列表
     */
    void onRouteSearched(int type, int result, @Nullable List<NaviRouteInfo> routes);

    /**
     * 算路错误回调
     *
     * @param type  算路类型
     * @param error 算路错误信息 {@link NaviError}
     */
    void onRouteError(int type, @NonNull NaviError error);

    /**
     * 到达途经点回调
     *
     * @param wayPointOrder 途经点的顺序
     * @param wayPoint      到达的途径点信息
     */
    void onWayPointReached(int wayPointOrder, @Nullable WayPointInfo wayPoint);

    /**
     * 导航事件回调
     *
     * @param eventType  事件类型
     * @param eventValue 事件值
     */
    void onNaviEvent(int eventType, int eventValue);

    /*********************************导航相关*************************************/

    /**
     * 诱导图标变化回调
     *
     * @param drawable 诱导图标
     */
    void onGuideIconChanged(Drawable drawable);

    /**
     * 诱导icon更新回调
     *
     * @param guideIcon 诱导图标
     * @param naviInfo  矢量诱导信息
     */
    void onGuideIconUpdated(Drawable guideIcon, NaviVectorCrossGuideInfo2 naviInfo);

    /**
     * 导航播报回调
     *
     * @param text 播报文本
     */
    void onNaviUpdate(Tts text);

    /**
     * 导航开始回调
     */
    void onNaviStarted();

    /**
     * 导航暂停回调
     */
    void onNaviPaused();

    /**
     * 导航恢复回调
     */
    void onNaviResumed();

    /**
     * 导航终止回调
     */
    void onNaviStopped();


    /**
     * 导航错误回调
     *
     * @param errorInfo 错误信息
     */
    void onNaviError(@NonNull NaviError errorInfo);

    /**
     * 导航消息回调
     *
     * @param info 消息内容
     */
    void onNaviMessage(@Nullable NaviMessage info);

    /**
     * 导航结束回调
     */
    void onNaviFinished();

    /**
     * 导航提示
     *
     * @param naviVectorInfo 矢量导航信息
     */
    void onNaviHint(NaviVectorCrossGuideInfo2 naviVectorInfo);

    /**
     * 导航数据回调
     *
     * @param data 导航数据
     */
    void onNaviNotice(NaviData data);

    /**
     * 导航位置回调
     *
     * @param location 当前位置信息
     */
    void onNaviAlert(@NonNull NaviMapLocation location);

    /**
     * 自车吸附点的位置
     *
     * @param locs 吸附点的位置信息
     * @deprecated 不在此回调
     */
    @Deprecated
    void onRouteLocated(List<LatLng> locs);

    /**
     * GPS状态信息提示
     */
    void onGpsTypeChanged(GpsType gpsType);

    /**
     * 路线数据状态变化回调
     */
    void onRouteDataStatusChanged(@RouteDataStatusRange int status);

    /**
     * 重算回调
     *
     * @param reroutingCause 重算原因，取值 0 到 4
     * @deprecated 不再此回调上区分重算类型
     */
    @Deprecated
    void onRerouteCauseChanged(@IntRange(from = 0, to = 4) int reroutingCause);

    /**
     * 重算开始回调
     */
    void onRerouteStarted();

    /**
     * 路况信息获取回调
     *
     * @param trafficStatus 路况信息
     */
    void onTrafficUpdated(int trafficStatus);

    /**
     * 自车速度回调
     *
     * @param speed 速度，km/h
     */
    void onSpeedChanged(int speed);

    /**
     * 当前所在车道信息变化时的回调
     */
    void onLaneInfoChanged(int laneType);

    /**
     * Kept only in source and declaring no members or allowed values, so it documents the status
     * argument of onRouteDataStatusChanged without limiting it: any int compiles and nothing can
     * read the annotation at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RouteDataStatusRange {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface RouteReSearchCauseRange {

    }
}
