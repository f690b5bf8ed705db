/*
 * Result codes of navigation initialization. Only 0 means success; 1 is a general failure and 2
 * reports that needed data was not found.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 导航初始化状态码
 *
 */
public final class NaviStatusCode {

    /**
     * 初始化成功
     */
    public static final int INIT_SUCCESS = 0;
    /**
     * 初始化失败
     */
    public static final int INIT_FAIL    = 1;
    /**
     * 相关数据未找到
     */
    public static final int DATA_NOFOUND = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

}
