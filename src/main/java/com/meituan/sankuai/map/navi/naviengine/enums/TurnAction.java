/*
 * Turn instruction codes that navigation returns, all within 0x00 to 0x0F, so each fits in four
 * bits. Codes 0x01 to 0x09 are basic directions: straight, then left and right in plain, large and
 * slight forms, then U-turns to the left and right. Codes 0x0A to 0x0F are main actions:
 * roundabout entry and exit, left and right merges, slow driving, and continuing after a merge.
 * 0x00 is the default, with no turn set.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 转向动作
 *
 */
public final class TurnAction {

    /**
     * 默认类型
     */
    public static final int TURN_DEFAULT      = 0x00;

    //导航对外返回的转向指令
    /**
     * 直行
     */
    public static final int TURN_STRAIGHT     = 0x01;
    /**
     * 左转
     */
    public static final int TURN_LEFT         = 0x02;
    /**
     * 右转
     */
    public static final int TURN_RIGHT        = 0x03;
    /**
     * 大左转
     */
    public static final int TURN_LLEFT        = 0x04;
    /**
     * 大右转
     */
    public static final int TURN_RRGHT        = 0x05;
    /**
     * 偏左
     */
    public static final int TURN_BLEFT        = 0x06;
    /**
     * 偏右
     */
    public static final int TURN_BRIGHT       = 0x07;
    /**
     * 左调头
     */
    public static final int TURN_LTURN        = 0x08;
    /**
     * 右调头
     */
    public static final int TURN_RTURN        = 0x09;

    /**
     * 环岛进入
     */
    public static final int MAIN_ACTION_ENTRY_RING   = 0x0a;
    /**
     * 驶出环岛
     */
    public static final int MAIN_ACTION_LEAVE_RING   = 0x0b;
    /**
     * 左并线
     */
    public static final int MAIN_ACTION_MERGE_LEFT   = 0x0c;
    /**
     * 右并线
     */
    public static final int MAIN_ACTION_MERGE_RIGHT  = 0x0d;

    /**
     * 慢行
     */
    public static final int MAIN_ACTION_SLOW         = 0x0e;
    /**
     * 并道后继续
     */
    public static final int MAIN_ACTION_PLUG_CONTINUE= 0x0F;
    public static ChangeQuickRedirect changeQuickRedirect;
}
