package com.meituan.sankuai.navisdk.api.inside.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds two integer road-status flags that both start at NONE (0). The constants reuse the values
 * 1 and 2, so a flag can only be read against its own constant set.
 */
public class NaviParallelRoadStatus {
    //用于robust热修复
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int NONE = 0;
    public static final int ON_THE_MAINROAD = 1;
    public static final int UNDER_THE_BRIDGE = 2;
    public static final int ON_THE_BRIDGE = 1;
    public static final int ON_THE_SIDEROAD = 2;
    public int mParallelRoadStatusFlag = 0;
    public int mElevatedRoadStatusFlag = 0;
}
