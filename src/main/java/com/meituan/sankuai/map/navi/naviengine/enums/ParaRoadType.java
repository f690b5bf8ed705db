/*
 * Int codes for whether a link is the main road or the side road of a main/side pair, with 0 as
 * the invalid value.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 平行道路类型
 *
 */
public class ParaRoadType {
    public static final int NONE = 0;          // 无效值
    public static final int MAIN_ROAD = 1;     // 主辅路中的主路
    public static final int SIDE_ROAD = 2;     // 主辅路中的辅路
    public static ChangeQuickRedirect changeQuickRedirect;
}
