/*
 * Classifies road links by int code, 1 to 12 without gaps, with DEFAULT set apart at 20.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * No constant is 0, so an int field never assigned matches no kind here, and 13 to 19 are unused
 * as well.
 */
public final class LinkKind {
    // 高速路
    public static final int HIGHWAY = 1;
    // 城际快速路
    public static final int FAST_ROAD = 2;
    // 国道
    public static final int NATIONAL_ROAD = 3;
    // 省道
    public static final int PROVINCIAL_ROAD = 4;
    // 县道
    public static final int COUNTY_ROAD = 5;
    // 乡镇道路
    public static final int RURAL_ROAD = 6;
    //村道
    public static final int VILLAGE_ROAD = 7;
    //其他道路
    public static final int OTHER_ROAD = 8;
    //特殊服务通道
    public static final int SPECIAL_SERVICE_ROAD = 9;
    //轮渡
    public static final int FERRY = 10;
    //渡口步行
    public static final int FERRY_PEDESTRIAN = 11;
    //路口步行
    public static final int WALK_ROAD = 12;

    // 默认
    public static final int DEFAULT = 20;
    /**
     * The only non-final member.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
