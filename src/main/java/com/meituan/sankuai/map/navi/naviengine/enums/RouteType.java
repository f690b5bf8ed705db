/*
 * Int codes telling why a route was calculated. 0 is the initial plan and 1 is yaw recalculation.
 * Codes 2 to 6 cover refresh, the ETA/traffic timer, alternative-route requests during navigation,
 * a parallel-road switch, and picking an alternative after yaw. Codes 20 and 21 cover user edits
 * to waypoints and to route preference, and -1 marks an unknown reason. NORMAL is 0 even though
 * YAW is declared before it.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 算路类型
 *
 */
public class RouteType {

    /**
     * 未知的类型
     */
    public static final int NONE = -1;

    /**
     * 偏航算路时使用
     */
    public static final int YAW = 1;

    /**
     * 正常算路时使用
     */
    public static final int NORMAL = 0;

    /**
     * 刷新算路时使用
     */
    public static final int REFRESH = 2;

    /**
     * ETATRAFFIC更新定时器时间到时使用
     */
    public static final int ETA_TRAFFIC_TIMER = 3;

    /**
     * 导航中请求备选路时使用
     */
    public static final int MUTIROUTE_REQUEST = 4;

    /**
     * 切换平行道路的算路类型
     */
    public static final int SWITCH_PARALLEL_ROAD = 5;

    /**
     * 偏航算路时弹框选择备选路线刷新（一个路线）。
     */
    public static final int YAW_ALTERNATIVE_ROAD_REFRESH = 6;

    /**
     *
     * 变更途经点
     */
    public static final int CHANGE_JNYPNT = 20;

    /**
     *
     * 算路偏好更新
     */
    public static final int ROUTE_TYPE_CHANGE_STRATEGE = 21;
    public static ChangeQuickRedirect changeQuickRedirect;
}
