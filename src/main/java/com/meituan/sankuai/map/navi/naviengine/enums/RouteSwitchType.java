/*
 * Int codes for how an alternative route is used: 0 when a route is taken into the backup set, and
 * 1 when the main and backup routes swap.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 备选路切换主备类型
 *
 */
public class RouteSwitchType {

    /**
     * 入备
     */
    public static final int INTO_BACKUP_ROUTE = 0;

    /**
     * 主备切换
     */
    public static final int SWITCH_BACKUP_ROUTE = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
}
