/*
 * Tells where a selection came from, as int codes 0 to 6 without gaps.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

public class FromType {
    /**
     * FROM_UNKNOWN is 0, the value of an int field that was never assigned, so such a field reads
     * as unknown.
     */
    public static final int FROM_UNKNOWN = 0;
    public static final int FROM_MY_POSITION = 1;   //我的位置
    public static final int FROM_MAP_KEYWORD = 2;   //地图搜索
    public static final int FROM_MAP_POINT = 3;   //地图点击
    public static final int FROM_HOME = 4;          //富消息家地址
    public static final int FROM_COMPANY = 5;      //富消息公司地址
    public static final int FROM_POI = 6;           //详情页，列表页跳转
    public static ChangeQuickRedirect changeQuickRedirect;
}
