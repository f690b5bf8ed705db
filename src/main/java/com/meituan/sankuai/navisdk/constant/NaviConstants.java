/*
 * Holds two fixed string constants, a business id and a business token, beside the static redirect
 * hook.
 */
package com.meituan.sankuai.navisdk.constant;

import com.meituan.robust.ChangeQuickRedirect;

public final class NaviConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String BIZ_ID = "navi_debug";
    //    平台标示
    public static final String NAVI_BIZ_TOKEN = "YOUR_NAVI_BIZ_TOKEN";
}
