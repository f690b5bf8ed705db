/*
 * Int codes for the kind of junction picture shown in guidance: live photos, panoramas and pattern
 * diagrams for highways and ordinary roads (1 to 9), plus a vector picture at 21.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 路口实景图类型
 *
 */
public class RealImageType {

    /**
     * 0 means no picture type is set; the jump to VECTOR_PICTURE (21) leaves 10 to 20 unassigned.
     */
    public static int DEFAULT = 0;

    /**
     * 高速入口实景图
     */
    public static int HIGH_IN_ROAD_LIVE_PICTURE = 1;

    /**
     * 十字路口实景图
     */
    public static int ORDINARY_CROSS_LIVE_PICTURE = 2;

    /**
     * 高速全景图
     */
    public static int HIGH_ROAD_PANORAMA = 3;

    /**
     * 普通公路全景图
     */
    public static int ORDINARY_ROAD_PANORAMA = 4;

    /**
     * 高速公路单个差异实景图
     */
    public static int HIGH_ROAD_SINGLE_DIFF_LIVE_PICTURE = 5;

    /**
     * 高速公路连续差异实景图
     */
    public static int HIGH_ROAD_CONTINUOUS_DIFF_LIVE_PICTURE = 6;

    /**
     * 普通十字路口样式图
     */
    public static int ORDINARY_CROSS_PATTERN_DIAGRAM = 7;

    /**
     * 高速十字路口单个差异样式图
     */
    public static int HIGH_CROSS_SINGLE_DIFF_PATTERN_DIAGRAM = 8;

    /**
     * 高速十字路口连续差异样式图
     */
    public static int HIGH_CROSS_CONTINUOUS_DIFF_PATTERN_DIAGRAM = 9;

    /**
     * 矢量图
     */
    public static int VECTOR_PICTURE = 21;
    public static ChangeQuickRedirect changeQuickRedirect;
}
