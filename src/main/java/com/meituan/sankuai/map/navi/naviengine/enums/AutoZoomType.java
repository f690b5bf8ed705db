/*
 * Defines int codes for auto-zoom kinds as compile-time constants, which callers compile into
 * their own code.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

public class AutoZoomType {
    public static final int DEFAULT = 0;
    public static final int RAMP = 1;
    public static final int ACLINE = 2;
    public static final int TURN = 3;
    public static final int JAM = 4;
    public static final int TURN_POINT_FOCUS = 5;
    public static final int CAMERA = 6;
    /**
     * FORK and OTHER start a second band at 101, set apart from the consecutive codes 0 to 6.
     */
    public static final int FORK = 101;
    public static final int OTHER = 102;
    public static ChangeQuickRedirect changeQuickRedirect;
}
