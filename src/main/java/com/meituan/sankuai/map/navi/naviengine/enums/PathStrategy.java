/*
 * Planning preferences written as single-bit values (1, 2, 4, 8, 0x10, 0x20). Their bits never
 * overlap, so OR-ing two of them gives a unique int; for example, TIME | NOHIGHWAY = 0x02 | 0x08 =
 * 0x0A. RECOMMEND is 0, the value with no bit set.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 规划路径策略
 *
 */
public final class PathStrategy {

    /**
     * 【推荐算路】
     */
    public static final int PLAN_STRATEGY_RECOMMEND = 0x00;

    /**
     * 【距离优先】
     */
    public static final int PLAN_STRATEGY_DIST = 0x01;

    /**
     * 【时间优先】
     */
    public static final int PLAN_STRATEGY_TIME = 0x02;

    /**
     * 【路况优先】
     */
    public static final int PLAN_STRATEGY_TRAFFIC = 0x04;

    /**
     * 【高速优先】
     */
    public static final int PLAN_STRATEGY_HIGHWAY = 0x20;

    /**
     * 【不走高速】
     */
    public static final int PLAN_STRATEGY_NOHIGHWAY = 0x08;

    /**
     * 【接送路径】
     */
    public static final int PLAN_STRATEGY_PICKUP = 0x10;
    public static ChangeQuickRedirect changeQuickRedirect;
}
