/*
 * Holds the integer codes for map view mode, day/night mode and route type, plus mutable static
 * fields with the current choices. The codes from different groups overlap, so compare each field
 * only with the constants of its own group.
 */
package com.tencent.tencentmap.navisdk.navigation;

public class GlobalNavConfig {
    public static final int NAVI_MAP_MODE_2DFULLBROWSER = 2;
    public static final int NAVI_MAP_MODE_2DNAVIGATION = 3;
    public static final int NAVI_MAP_MODE_3DNAVIGATION = 1;
    public static final int NAV_AUTO_MODE = 3;
    public static final int NAV_DAY_MODE = 1;
    public static final int NAV_NIGHT_MODE = 2;
    public static final int ROUT_TYPE_FOOT = 2;
    public static final int ROUT_TYPE_VEHICLE = 1;
    /**
     * NAV_AUTO_MODE and NAVI_MAP_MODE_2DNAVIGATION are both 3. The default here is the auto
     * day/night mode, not a map mode.
     */
    public static int curDayNightMode = NAV_AUTO_MODE;
    public static int curNaviMapMODE = NAVI_MAP_MODE_3DNAVIGATION;
    public static int curRoutType = ROUT_TYPE_VEHICLE;
    public static boolean isShowCamera = true;
    public static boolean isShowNaviLane = true;
}
