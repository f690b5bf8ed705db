/*
 * Converts integer style codes to MapStyle: 1 is DAY, 2 is NIGHT, and 0 or any other value gives
 * AUTO.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import com.meituan.sankuai.navisdk_ui.skin.MapStyle;

public class MapStyleUtil {

    public static MapStyle convert(int style) {
        if (style == 0) {
            return MapStyle.AUTO;
        } else if (style == 1) {
            return MapStyle.DAY;
        } else if (style == 2) {
            return MapStyle.NIGHT;
        }
        return MapStyle.AUTO;
    }
}
