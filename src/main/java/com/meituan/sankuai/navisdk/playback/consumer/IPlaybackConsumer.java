/*
 * Defines the steps through which a recorded navigation session is replayed into the navigation
 * SDK. A task is loaded, route, path, traffic and rlink payloads are fed in, and navigation is
 * started and stopped. Locations, overview, manual-play and path-switch events are also replayed.
 * In the implementation shown, calculateRoute and startNavigation read the task stored by load, so
 * load must come first.
 */
package com.meituan.sankuai.navisdk.playback.consumer;

import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.playback.data.LocationPlayback;
import com.meituan.sankuai.navisdk.playback.data.NaviPathPlayback;
import com.meituan.sankuai.navisdk.playback.data.OverviewPlayback;
import com.meituan.sankuai.navisdk.playback.data.PlayNaviManualPlayback;
import com.meituan.sankuai.navisdk.playback.data.RLinkPlayback;
import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;
import com.meituan.sankuai.navisdk.playback.data.TrafficPlayback;

public interface IPlaybackConsumer {
    // 加载待回放的任务
    void load(TaskPlayback taskPlayback);

    // 算路
    void calculateRoute(NaviRouteOptions naviRouteOptions, NaviPathPlayback naviPathPlayback);

    // 设置数据算路结果
    void setPathData(NaviRouteOptions naviRouteOptions, NaviPathPlayback naviPathPlayback);

    // 设置可切换路径之间的NaviMode
    void onSetMultiPathsNaviMode(boolean drivingNaviMode);

    // 设置切换主副路径
    void onSelectMainPathID(long pathID);

    // 端上选中某条路径的后续操作
    void onSetRouteSelectedId(int naviMode, NaviPathPlayback naviPathPlayback);

    // 更新路况
    void updateTraffic(TrafficPlayback trafficPlayback);

    // 启动导航
    void startNavigation(int naviType);

    // 终止导航
    void stopNavigation();

    // 更新定位数据
    void updateLocation(LocationPlayback location);

    // 设置rlink导航补点数据
    void setRLinkData(RLinkPlayback rLinkPlayback);

    /**
     * Replays entering or leaving overview, with animation timing taken from the recorded data;
     * the implementation forwards this to the listener set via setOnOverviewListener.
     */
    void overview(boolean isInNaviView, OverviewPlayback overviewPlayback);

    /**
     * Replays a manual play action; the implementation acts only when data is non-null.
     */
    void playNaviManual(boolean isInPlayNaviManual, PlayNaviManualPlayback data);

    void cleanContext();

    /**
     * Registers the single listener that overview() reports to; a later call replaces the earlier
     * one.
     */
    void setOnOverviewListener(PlaybackConsumer.OnOverviewListener listener);

    // 切换平行路
    void switchParallelRoad(int parallelIndex);
}
