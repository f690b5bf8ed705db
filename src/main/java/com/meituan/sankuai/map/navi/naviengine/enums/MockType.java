/*
 * State codes for which location-mock feature is active. 0 means none is in use, and each of 1 to
 * 3 names one feature: start-position assist, mock navigation or the location helper.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Mock数据类型枚举
 */
public class MockType {
    /**
     * 用户当前未使用Mock功能(状态)
     */
    public static final int MOCK_TYPE_NULL = 0;

    /**
     * 使用了起始位置辅助定位功能(状态)
     */
    public static final int MOCK_TYPE_PATH_START = 1;

    /**
     * 使用了MOCK定位功能(状态)
     */
    public static final int MOCK_TYPE_MOCK_NAVI = 2;

    /**
     * 使用了定位辅助功能(状态)
     */
    public static final int MOCK_TYPE_LOC_HELPER = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
}
