package com.meituan.qcs.android.navi.base.enums;

/**
 * The navigation map's camera: following the car in 3D or 2D, the whole route from above, or the
 * remaining part of the route from above.
 */
public enum NaviMapMode {
    NAVIGATION_3D, NAVIGATION_2D, OVERVIEW_2D, OVERVIEW_REMAINING_2D
}
