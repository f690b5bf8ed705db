/*
 * Gives the two bike types the int codes 0 and 1, as compile-time constants.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

public class BikeType {
    public static final int BIKE_TYPE_BICYCLING = 0;    //普通自行车
    public static final int BIKE_TYPE_ELECTRIC = 1;     //新国标
    public static ChangeQuickRedirect changeQuickRedirect;
}
