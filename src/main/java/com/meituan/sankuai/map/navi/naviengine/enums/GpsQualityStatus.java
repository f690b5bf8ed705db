/*
 * Ranks GPS quality with int codes.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

public class GpsQualityStatus {
    public static final int UNKNOWN = 0;
    public static final int BAD = 1;
    public static final int MID = 2;
    /**
     * BAD, MID and GOOD rise from 1 to 3, but DR is 4, so a test such as status >= GOOD also
     * matches DR.
     */
    public static final int GOOD = 3;
    // dead reckoning
    public static final int DR = 4;
    public static ChangeQuickRedirect changeQuickRedirect;
}
