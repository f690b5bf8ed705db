/*
 * Int codes telling whether a vehicle-meeting rule applies at all times (1) or only within some
 * time windows (2), with 0 kept for an unknown type.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 会车时间类型
 */
public class MeetTimeType {
    public static final int UNKNOWN = 0;            //未知的类型
    public static final int UN_LIMITED_TIME = 1;    //无时间限制
    public static final int LIMITED_TIME = 2;       //有时间限制
    public static ChangeQuickRedirect changeQuickRedirect;
}
