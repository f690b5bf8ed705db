/*
 * Names the integer road grade codes, from 1 for highway down through national, provincial,
 * county, rural and village roads to 8 for other roads and 9 for special use. Ferry and walking
 * street take 11 and 12, and 20 is the default, so 10 and 13 to 19 have no name here.
 */
package com.meituan.sankuai.navisdk.tbt.model.constant;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 道路级别
 */
@Keep
public class LinkKindType {

    /**
     * 高速路
     */
    public static final int HIGHWAY = 1;


    /**
     * 快速路
     */
    public static final int FAST_ROAD = 2;

    /**
     * 国道
     */
    public static final int NATIONAL_ROAD = 3;

    /**
     * 省道
     */
    public static final int PROVINCIAL_ROAD = 4;

    /**
     * 县道
     */
    public static final int COUNTY_ROAD = 5;

    /**
     * 乡道
     */
    public static final int RURAL_ROAD = 6;

    /**
     * 村道
     */
    public static final int VILLAGE_ROAD = 7;

    /**
     * 其他道
     */
    public static final int OTHER_ROAD = 8;

    /**
     * 特殊用途
     */
    public static final int SPECIAL_SERVICE_ROAD = 9;

    /**
     * 轮渡
     */
    public static final int FERRY = 11;

    /**
     * 步行街
     */
    public static final int WALK_ROAD = 12;

    /**
     * 默认级别
     */
    public static final int DEFAULT = 20;

    public static ChangeQuickRedirect changeQuickRedirect;
}
