/*
 * Int codes for guidance alert tones: camera passes at normal speed or over the limit, route
 * switch, turn, roundabout, tunnel and ordinary junction.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 提示音类型
 *
 */
public class RingType {

    /**
     * 0 means no tone type.
     */
    public static final int NONE = 0;

    /**
     * 普通通过
     */
    public static final int CAMERA_NORMAL_PASS = 1;

    /***
     * 超速通过
     */
    public static final int CAMERA_OVERSPEED_PASS = 2;

    /**
     * 变道通知
     */
    public static final int SWITCH_ROUTE = 3;

    /**
     * 转向通知
     */
    public static final int IN_TURN = 4;

    /**
     * 环岛
     */
    public static final int IN_LOOP = 5;
    /**
     * 隧道
     */
    public static final int IN_TUNNEL = 6;
    /**
     * 普通路口
     */
    public static final int NORMAL_CROSS = 7;

    /**
     * MAX_RANGE is one past the last tone (NORMAL_CROSS = 7), so valid codes lie in 0 to 7, and an
     * array of size MAX_RANGE has exactly one slot per code.
     */
    public static final int MAX_RANGE = 8;
    public static ChangeQuickRedirect changeQuickRedirect;
}
