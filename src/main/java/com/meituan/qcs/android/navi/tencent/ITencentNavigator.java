/*
 * Navigator contract for the Tencent navigation SDK. On top of NaviAdvancedController, it takes
 * the SDK's route, traffic, recommendation and guidance data as update calls. It also sets the car
 * and turn-arrow bitmaps, scene index and road names, so one object carries both navigation
 * control and guidance display settings.
 */
package com.meituan.qcs.android.navi.tencent;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.meituan.qcs.android.navi.base.NaviAdvancedController;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RecommendRouteInfo;
import com.tencent.map.navi.data.RouteChangedReason;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.TrafficItem;

import java.util.ArrayList;

/**
 * 腾讯导航器功能定义。包含了导航生命周期管理和诱导UI设置功能
 */
public interface ITencentNavigator extends NaviAdvancedController {

    /**
     * Gives the traffic status for one route id, together with the segment items describing
     * traffic along that route.
     */
    void onTrafficUpdate(int routeId, int trafficStatus, ArrayList<TrafficItem> trafficItems);

    /**
     * 设置底图瞄点
     *
     * @param iconBitmap 瞄点icon
     */
    void setCarIcon(Bitmap iconBitmap);

    /**
     * Declared non-null, so implementations must return a facade object and never null.
     */
    @NonNull
    TencentCarNaviFacade isSceneActive();

    /**
     * 设置转弯箭头
     *
     * @param iconBitmap 转弯箭头图片
     */
    void setArrowIcon(Bitmap iconBitmap);

    /**
     * 设置场景索引
     */
    void setSceneIndex(int sceneIndex);

    /**
     * 设置道路名称
     *
     * @param roadNames 道路名
     */
    void setRoadNames(ArrayList<String> roadNames);

    /**
     * 设置路线
     *
     * @param routeData 线路
     */
    void setRoutes(ArrayList<RouteData> routeData);

    /**
     * 更新导航数据
     *
     * @param navigationData 最新导航数据
     */
    void updateNavigationData(NavigationData navigationData);

    /**
     * Passes the new route, its traffic items and the SDK's reason for the change together, so one
     * call describes the whole switch.
     */
    void onRouteChanged(RouteData route, ArrayList<TrafficItem> trafficItems,
        RouteChangedReason reason);

    /**
     * 通知有更优路线
     *
     * @param recommendRouteInfo 推荐路线信息
     */
    void onRecommendRoute(RecommendRouteInfo recommendRouteInfo);

    /**
     * Paired with onPauseNavi around a pause in guidance.
     */
    void onResumeNavi();

    void onPauseNavi();
}
