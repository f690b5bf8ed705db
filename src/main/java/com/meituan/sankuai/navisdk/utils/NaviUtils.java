/*
 * Exposes the navigation type held in the shared Navigator common data.
 */
package com.meituan.sankuai.navisdk.utils;

import com.meituan.sankuai.navisdk.api.inside.Navigator;

public class NaviUtils {
    public static int getNaviType() {
        return Navigator.getInstance().getCommonData().getNaviType();
    }

}
