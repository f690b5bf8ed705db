/*
 * Outcome codes of matching the current position to the planned path: 0 means on the path, 1 means
 * off it (yaw), and -1 means there is no valid result.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 路径匹配类型
 *
 */
public class PathMatchType {
    public static final int NULL = -1;  // 无效值
    public static final int NORMAL = 0; // 正常结果
    public static final int YAW = 1;    // 偏航
    public static ChangeQuickRedirect changeQuickRedirect;
}
