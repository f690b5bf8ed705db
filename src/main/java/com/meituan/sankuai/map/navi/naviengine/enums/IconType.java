/*
 * Tags maneuver and road-feature icons with int codes, mostly consecutive from 0 to 37, plus a
 * separate crosswalk band from 200 to 203.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Code 20 is never assigned, so an array indexed by code has an empty slot there; ICON_STRAIGHT
 * (1) and ICON_STRAIGHT2 (19) are distinct codes under the same comment.
 */
public final class IconType {
    // 默认
    public static final int ICON_DEFAULT = 0;
    // 直行
    public static final int ICON_STRAIGHT = 1;
    // 左转
    public static final int ICON_LEFT = 2;
    // 右转
    public static final int ICON_RIGHT = 3;
    // 左前方转弯
    public static final int ICON_LLEFT = 4;
    // 右前方转弯
    public static final int ICON_RRGHT = 5;
    // 向左前方行驶
    public static final int ICON_BLEFT = 6;
    // 向右前方行驶
    public static final int ICON_BRIGHT = 7;
    // 向左后方行驶或左转
    public static final int ICON_LTURN = 8;
    // 向右后方行驶
    public static final int ICON_RTURN = 9;
    // 起点
    public static final int ICON_START = 10;
    // 终点
    public static final int ICON_END = 11;
    // 途经点
    public static final int ICON_WAYPOINT = 12;
    // 服务区
    public static final int ICON_SERVICE = 13;
    // 收费站
    public static final int ICON_TOLL = 14;
    // 隧道
    public static final int ICON_TUNNEL = 15;
    // 环岛-进入
    public static final int ICON_IN_LOOP = 16;
    // 环岛-驶出
    public static final int ICON_OUT_LOOP = 17;
    // 渡口
    public static final int ICON_FERRY = 18;
    // 直行
    public static final int ICON_STRAIGHT2 = 19;
    //环岛-右前进入
    public static final int ICON_LOOP_RTURN = 21;
    //环岛-直行靠右车道进入
    public static final int ICON_LOOP_BRIGHT = 22;
    //环岛-直行靠左车道进入
    public static final int ICON_LOOP_RIGHT = 23;
    //环岛-左后进入
    public static final int ICON_LOOP_RRIGHT = 24;
    //环岛-直行进入
    public static final int ICON_LOOP_STRAIGHT = 25;
    //环岛-左前进入
    public static final int ICON_LOOP_LLEFT = 26;
    //环岛-直行进入靠左车道
    public static final int ICON_LOOP_LEFT = 27;
    //环岛-直行进入靠左车道
    public static final int ICON_LOOP_BLEFT = 28;
    //环岛-左直行进入
    public static final int ICON_LOOP_LTURN = 29;
    //环岛-直行靠左车道出环岛
    public static final int ICON_LOOP_END = 30;
    //隧道-驶出
    public static final int ICON_OUT_TUNNEL = 31;

    /**
     * The two-ramp codes 32 to 37 don't follow declaration order: after 32 and 33 come 34, 36, 37
     * and then 35, so pair each by name, not by position.
     */
    public static final int ICON_TWO_RAMP_L_SLANT_R_SLANT_LEFT = 32;

    public static final int ICON_TWO_RAMP_L_SLANT_R_SLANT_RIGHT = 33;

    public static final int ICON_TWO_RAMP_L_STRAIGHT_R_SLANT_LEFT = 34;

    public static final int ICON_TWO_RAMP_L_STRAIGHT_R_SLANT_RIGHT = 36;

    public static final int ICON_TWO_RAMP_L_SLANT_R_STRAIGHT_LEFT = 37;

    public static final int ICON_TWO_RAMP_L_SLANT_R_STRAIGHT_RIGHT = 35;

    /**
     * The crosswalk codes start a band at 200: the bridge pair goes up then down (200, 201) and
     * the tunnel pair down then up (202, 203).
     */
    public static final int ICON_CROSSWALK_BRIDGE_UP = 200;

    public static final int ICON_CROSSWALK_BRIDGE_DOWN = 201;

    public static final int ICON_CROSSWALK_TUNNEL_DOWN = 202;

    public static final int ICON_CROSSWALK_TUNNEL_UP = 203;
    /**
     * The only non-final member; nothing here reads or writes it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
