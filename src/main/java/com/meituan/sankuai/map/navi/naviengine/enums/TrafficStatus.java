/*
 * Traffic levels for a road stretch, ordered by severity from 1 (open) to 4 (serious jam), so a
 * larger value means heavier traffic. 0 means no traffic data, not free flow.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 交通状态
 *
 */
public final class TrafficStatus {
    /**
     * 默认无数据
     */
    public static final int DEFAULT       = 0x00;
    /**
     * 道路畅通
     */
    public static final int OPEN          = 0x01;
    /**
     * 道路缓慢
     */
    public static final int SLOW          = 0x02;
    /**
     * 轻度拥堵
     */
    public static final int SLIGHT_JAM    = 0x03;
    /**
     * 严重拥堵
     */
    public static final int SERIOUS_JAM   = 0x04;
    public static ChangeQuickRedirect changeQuickRedirect;
}
