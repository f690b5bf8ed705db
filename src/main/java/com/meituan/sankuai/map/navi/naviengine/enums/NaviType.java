/*
 * Int codes for the mode navigation runs in: real GPS guidance, simulated guidance, cruise or
 * track archiving, numbered 1 to 4. -1 marks an unknown mode, and 99 is set aside for tests, well
 * apart from the working modes.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 导航类型
 *
 */
public final class NaviType {

    /**
     * Unknow Navi
     */
    public static final int UNKNOWN  = -1;

    /**
     * GPS导航
     */
    public static final int GPS_NAVI = 1;

    /**
     * 模拟导航
     */
    public static final int SIM_NAVI = 2;

    /**
     * 巡航
     */
    public static final int CRUISE = 3;

    /**
     * 轨迹归档
     */
    public static final int SCOUT = 4;

    /**
     * 测试使用
     */
    public static final int TEST_NEVI = 99;
    public static ChangeQuickRedirect changeQuickRedirect;
}
