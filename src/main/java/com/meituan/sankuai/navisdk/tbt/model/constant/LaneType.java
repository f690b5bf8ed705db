/*
 * Names the integer codes for a lane's allowed directions: single directions run 0x01 to 0x0A,
 * two-direction lanes 0x14 to 0x1C and three-direction lanes 0x28 to 0x2E. The codes are plain
 * enumerated values, not bit flags. Combining straight 0x01 and left 0x02 with OR gives 0x03,
 * which is LANE_RIGHT, while straight/left has its own code 0x14. Two special values sit outside
 * these ranges: 0 for no lane data and 255 for no recommended lane. Some codes are declared out of
 * numeric order, such as 0x1C before 0x1A and 0x29 before 0x28.
 */
package com.meituan.sankuai.navisdk.tbt.model.constant;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 车道级属性
 */
@Keep
public class LaneType {
    /**
     * 直行
     */
    public static final int LANE_STRAIGHT = 0x01;

    /**
     *左转
     */
    public static final int LANE_LEFT = 0x02;

    /**
     *右转
     */
    public static final int LANE_RIGHT = 0x03;

    /**
     *左小转
     */
    public static final int LANE_LEFTTURN = 0x04;

    /**
     *右小转
     */
    public static final int LANE_RIGHTTURN = 0x05;

    /**
     *公交道
     */
    public static final int LANE_BUS = 0x06;

    /**
     * 可变车道
     */
    public static final int LANE_VARIABLE = 0x07;

    /**
     * 左两车道
     */
    public static final int LANE_LLEFT = 0x08;


    /**
     * 右两车道
     */
    public static final int LANE_RRIGHT = 0x09;

    /**
     * 潮汐车道
     */
    public static final int LANE_TIDES = 0x0A;

    /**
     * 直行/左
     */
    public static final int LANE_STRAIGHT_LEFT = 0x14;

    /**
     * 直行/右
     */
    public static final int LANE_STRAIGHT_RIGHT = 0x15;

    /**
     * 直行/左小
     */
    public static final int LANE_STRAIGHT_LEFTTURN = 0x16;

    /**
     * 直行/右小
     */
    public static final int LANE_STRAIGHT_RIGHTTURN = 0x17;

    /**
     * 左/左小
     */
    public static final int LANE_LEFT_LEFTTURN = 0x18;

    /**
     * 左/右小
     */
    public static final int LANE_LEFT_RIGHTTURN = 0x19;

    /**
     * 左/右
     */
    public static final int LANE_LEFT_RIGHT = 0x1C;

    /**
     * 右/左小
     */
    public static final int LANE_RIGHT_LEFTTURN = 0x1A;

    /**
     * 右/右小
     */
    public static final int LANE_RIGHT_RIGHTTURN = 0x1B;

    /**
     * 直行/左/左小
     */
    public static final int LANE_STRAIGHT_LEFT_LEFTTURN = 0x29;

    /**
     * 直行/左/右
     */
    public static final int LANE_STRAIGHT_LEFT_RIGHT = 0x28;

    /**
     * 直行/右/左小
     */
    public static final int LANE_STRAIGHT_RIGHT_LEFTTURN = 0x2A;

    /**
     * 左/右/左小
     */
    public static final int LANE_LEFT_RIGHT_LEFTTURN = 0x2B;

    /**
     * 直行/左/右小
     */
    public static final int LANE_STRAIGHT_LEFT_RIGHTTURN = 0x2C;

    /**
     * 直行/右/右小
     */
    public static final int LANE_STRAIGHT_RIGHT_RIGHTTURN = 0x2D;

    /**
     * 左/右/右小
     */
    public static final int LANE_LEFT_RIGHT_RIGHTTURN = 0x2E;

    /**
     * 无车道信息
     */
    public static final int NO_LANEINFO = 0;

    /**
     * 无推荐车道
     */
    public static final int NO_RECOMMEND = 255;

    /**
     * The only mutable member: it is public, static and not final, so it starts null and is shared
     * by every user of the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
