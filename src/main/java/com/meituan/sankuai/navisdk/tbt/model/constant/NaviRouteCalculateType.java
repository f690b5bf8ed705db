/*
 * Names the integer reasons for a route calculation, with NONE at -1 as the unset value below the
 * ordinary user-triggered 0. Codes 1 to 5 cover deviation, destination refresh and the three
 * plan-update cases. Codes 20 and 21 cover changed journey points and a strategy switch, so 6 to
 * 19 have no name.
 */
package com.meituan.sankuai.navisdk.tbt.model.constant;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 重算原因定义
 */
@Keep
public class NaviRouteCalculateType {
    /**
     * 默认值
     */
    public static final int NONE = -1;

    /**
     * 操作算路
     */
    public static final int DEFAULT = 0;

    /**
     * 偏航算路
     */
    public static final int YAW = 1;

    /**
     * 终点更新算路，使用方主动设置
     */
    public static final int REFRESH = 2;

    /**
     * 方案更新: ETA自动轮询算路
     */
    public static final int ETA_TRAFFIC_TIMER = 3;

    /**
     * 方案更新: 多方案主动切换算路
     */
    public static final int MUTIROUTE_REQUEST = 4;

    /**
     * 方案更新: 主、辅路切换
     */
    public static final int SWITCH_PARALLEL_ROAD = 5;

    /**
     * 起、终、途径点变化重新算路
     */
    public static final int CHANGE_JNYPNT = 20;

    /**
     * 算路策略切换
     */
    public static final int ROUTE_TYPE_CHANGE_STRATEGY = 21;

    public static ChangeQuickRedirect changeQuickRedirect;
}
