package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

/** Road name of a link over the shape points of its range (shapeMin..shapeMax). */
@Keep
public class NaviLinkName {
    public String name;
    public Range range;
}
