/*
 * Selects how the navigation map is shown: 3D, 2D overview or 2D.
 */
package com.tencent.tencentmap.navisdk.data;

public enum NaviMapTypeEnum {
    NAVIGATION_3D,     //当前导航展示视图
    FULLBROWSER_2D,    //前向观察2D全局视图
    NAVIGATION_2D      //当前导航展示的2D视图
}
