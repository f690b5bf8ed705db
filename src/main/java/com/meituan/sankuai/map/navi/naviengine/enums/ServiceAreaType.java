/*
 * Int codes for the kind of highway facility ahead: 0 for a service area, and 1 for a toll
 * station, ETC or not.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 服务区和收费站类型
 *
 */
public final class ServiceAreaType {

    /**
     * 服务区
     */
    public static final int SERVICE_AREA = 0;

    /**
     * 收费站/ETC 收费站
     */
    public static final int TOLL_STATION = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
}
