package com.meituan.sankuai.navisdk_ui.skin;

/** Day/night look of the navigation map; the ordinal is what is stored (see MapStyleUtil.convert). */
public enum MapStyle {
    AUTO, DAY, NIGHT
}
