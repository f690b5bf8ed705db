/*
 * Names the three passing-time codes: 0 when there is no time to show, 1 when passing is
 * unrestricted and 2 when it is time-limited.
 */
package com.meituan.sankuai.navisdk.tbt.model.constant;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 会车时间
 */
public class MeetTimeType {

    /**
     * 未知(没有会车时间可以展现)
     */
    public static final int UNKNOWN = 0;

    /**
     * 不限时
     */
    public static final int NOT_LIMITED_TIME = 1;

    /**
     * 限时会车
     */
    public static final int LIMITED_TIME = 2;

    public static ChangeQuickRedirect changeQuickRedirect;
}
