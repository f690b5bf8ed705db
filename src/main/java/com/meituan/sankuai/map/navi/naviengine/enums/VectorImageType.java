/*
 * Int codes choosing the vehicle image drawn in navigation: 1 for the normal car image, 2 for the
 * first-person view, and 0 as the default.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 矢量图类型
 *
 */
public class VectorImageType {

    public static int DEFAULT = 0;

    /**
     * 普通导航车图片
     */
    public static int NORMAL = 1;
    /**
     * 第一视角导航车图片
     */
    public static int EYE = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

}
