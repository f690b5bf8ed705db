/*
 * Navigation state values: unknown is -1, idle 0, active 1.
 */
package com.meituan.qcs.android.navi.base.consistant;

/**
 * 导航状态常量
 *
 */
public class StatusConstants {

    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

}
