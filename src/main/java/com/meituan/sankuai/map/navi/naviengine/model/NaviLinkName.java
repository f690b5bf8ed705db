package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.sankuai.map.navi.naviengine.util.Range;

/** The road name of a link over a range of its shape points. */
@Keep
public class NaviLinkName {
    public String name;
    public Range range;

    public NaviLinkName() {
    }

    public NaviLinkName(String name, Range range) {
        this.name = name;
        this.range = range;
    }

    public String getName() {
        return this.name;
    }

    public Range getRange() {
        return this.range;
    }
}
