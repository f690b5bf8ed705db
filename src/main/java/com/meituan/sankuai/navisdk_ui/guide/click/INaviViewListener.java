/*
 * Declares the callbacks a navigation view raises: close and error-report taps, showing, hiding
 * and distance updates for vector and plain cross images, orientation, auto-scale, overview and
 * operate state changes, waypoint and vector-cross taps, and planning strategy and day/night mode
 * changes. NaviViewListenerImpl implements it to relay each call to many listeners, so a new
 * method here must also be forwarded there.
 */
package com.meituan.sankuai.navisdk_ui.guide.click;

import android.view.View;

import com.meituan.sankuai.navisdk.api.inside.model.NaviCross;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk_ui.guide.click.model.NaviOperateStatus;
import com.meituan.sankuai.navisdk_ui.guide.click.model.NaviOverViewStatus;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

import org.jetbrains.annotations.NotNull;

/**
 * The vector cross callbacks carry a View, onWayPointClicked marks its Marker not null and adds
 * the point's index, and onHideCross and the tap callbacks take no arguments.
 */
public interface INaviViewListener {
    /**
     * NaviView关闭导航界面
     */
    void onNaviCloseClicked();
    /**
     * 上报错误
     */
    void onReportErrorClick();
    /**
     * 展示了矢量路口大图
     */
    void onShowVectorCross(View view, NaviVectorCrossGuideInfo naviVectorCrossGuideInfo);
    /**
     * 隐藏了矢量路口大图
     */
    void onHideVectorCross(View view);
    /**
     * 展示了路口大图
     */
    void onShowCross(NaviCross naviCross, NaviVectorCrossGuideInfo naviVectorCrossGuideInfo);
    /**
     * 隐藏了路口大图
     */
    void onHideCross();
    /**
     * 更新路口大图进度信息
     */
    void onUpdateCrossImageProgressInfo(int distance, NaviVectorCrossGuideInfo naviVectorCrossGuideInfo);
    /**
     * NaviView 导航方向改变
     */
    void onNaviOrientationChange(int naviOrientation);
    /**
     * NaviView 自动缩放状态改变
     */
    void onNaviAutoScaleChange(boolean isAutoScale);
    /**
     * NaviView 全览状态改变
     */
    void onOverviewChange(NaviOverViewStatus overViewStatus);
    /**
     * NaviView操作状态改变
     */
    void onOperateChange(NaviOperateStatus operateStatus);

    /**
     * 用户点击了某个路径点
     * @param marker 点击到的点对应的Marker
     * @param index 点位索引
     */
    void onWayPointClicked(@NotNull Marker marker, int index);

    /**
     * 用户点击了矢量路口放大图区域
     */
    void onVectorCrossClick();

    /**
     * 规划策略改变
     */
    void onPathPlanningStrategyChanged(int autoPreferenceId);

    /**
     * 天黑天亮模式改变
     */
    void onDayNightChanged(int mode);
}
