package com.meituan.qcs.android.navi.base.consistant;

/**
 * 模拟导航的模式
 *
 */
public final class ModeConstants {
    /**
     * 默认模式为真实导航
     */
    public static final int MODE_DEFAULT = 0;
    /**
     * 自动播放模式
     */
    public static final int MODE_ROUTE = 1;
    /**
     * 手动播放模式
     */
    public static final int MODE_GUIDE = 2;
}
