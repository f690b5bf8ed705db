/*
 * Int codes for extra broadcast content. Besides the default 0, only code 1 exists, for
 * announcements when the main and backup routes switch.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 播报信息定义
 *
 */
public class SoundInfoType {

    /**
     * Default
     */
    public static final int DEFAULT = 0;

    /**
     * 主备径切换时候的播报信息
     */
    public static final int SWITCH_TO_BACK = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
}
