/*
 * Polyline description: line style constants, a zIndex and lineWidth that start at -1 until set,
 * and a PolylineOptions created at construction so it is never null.
 */
package com.meituan.mapsdk.flutter.info;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

/**
 * 折线信息实体类
 */
public class PolylineInfo {
    public static ChangeQuickRedirect quickRedirect;
    //线
    public static final int TYPE_LINE = 0;
    //虚线
    public static final int TYPE_DASH = 1;
    //箭头
    public static final int TYPE_ARROW = 2;


    public int zIndex = -1;
    public double lineWidth = -1;
    public PolylineOptions options;

    public PolylineInfo() {
        options = new PolylineOptions();
    }
}
