/*
 * Lists int codes for how strongly a camera is shown.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

public class CameraShowPriority {
    public static final int DEFAULT = 0;   //后端未启用该属性
    /**
     * HIGH to LOW rise from 1 to 3 while DEFAULT is 0, so a plain numeric sort places DEFAULT
     * ahead of HIGH.
     */
    public static final int HIGH = 1;      //监控
    public static final int MIDDLE = 2;    //违章
    public static final int LOW = 3;       //其他
    public static ChangeQuickRedirect changeQuickRedirect;

}
