/*
 * Holds two public string key constants, and has no methods, so its changeQuickRedirect field is
 * never read here.
 */
package com.meituan.qcs.r.android.moduleconfig.worksetting;

import com.meituan.robust.ChangeQuickRedirect;

public class SceneDirectConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String SCENE_DIRECT_REGION_CONFLICT = "scene_direct_region_conflict";

    public static final String SCENE_DIRECT_ORDER_PRICE_URL = "scene_direct_order_price_url";
}
