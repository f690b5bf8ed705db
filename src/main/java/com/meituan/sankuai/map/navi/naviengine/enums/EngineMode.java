/*
 * Identifies the engine's travel mode by int code, numbered from 1 with -1 for unknown, so 0
 * matches no mode.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

public final class EngineMode {
    // 未知
    public static final int UNKNOWN = -1;
    // 驾车
    public static final int ENGINEMODE_DRIVE = 1;
    // 步行
    public static final int ENGINEMODE_WALK = 2;
    // 骑行
    public static final int ENGINEMODE_CYCLING = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
}
