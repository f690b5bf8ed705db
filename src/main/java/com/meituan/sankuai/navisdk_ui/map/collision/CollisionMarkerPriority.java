/*
 * Integer priority levels for markers in map collision handling: traffic lights at 1, then low,
 * middle and high grade electronic eyes at 2 to 4.
 */
package com.meituan.sankuai.navisdk_ui.map.collision;

import com.meituan.robust.ChangeQuickRedirect;

public class CollisionMarkerPriority {

    public static ChangeQuickRedirect changeQuickRedirect;

    //交通灯
    public static final int TRAFFIC_LIGHT = 1;
    //低等级电子眼
    public static final int ELECTRONIC_EYE_LOW = 2;
    //中等级电子眼
    public static final int ELECTRONIC_EYE_MIDDLE = 3;
    //高等级电子眼
    public static final int ELECTRONIC_EYE_HIGH = 4;

}
