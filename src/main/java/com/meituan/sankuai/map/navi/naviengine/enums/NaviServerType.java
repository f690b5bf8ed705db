/*
 * Int codes naming the navigation backend service a request targets: route planning, the online
 * road network, or online ETA and traffic. 0 is reserved for an unknown service.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 导航服务请求类型
 */
public class NaviServerType {
    /**
     * 未知服务
     */
    public static final int UNKNOWN = 0;
    /**
     * 导航路线规划服务
     */
    public static final int NAVI_ROUTE = 1;
    /**
     * 在线RoadNetwork服务
     */
    public static final int ROAD_NETWORK = 2;
    /**
     * 在线 ETA 和路况服务
     */
    public static final int ETA_TRAFFIC = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
}
