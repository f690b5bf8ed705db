package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

/** Road kind of a link over the points of its range (min..max). */
@Keep
public class NaviLinkKind {
    public int kind;
    public Range range;
}
