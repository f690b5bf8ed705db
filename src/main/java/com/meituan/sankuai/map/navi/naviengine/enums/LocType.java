/*
 * Int codes for the source of a location fix: 0 for satellite (GNSS) positioning and 1 for network
 * positioning.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 定位类型
 */
public class LocType {
    /**
     * Gps定位
     */
    public static final int LOC_TYPE_GNSS_POS = 0;
    /**
     * 网络定位
     */
    public static final int LOC_TYPE_NETWORK_POS = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
}
