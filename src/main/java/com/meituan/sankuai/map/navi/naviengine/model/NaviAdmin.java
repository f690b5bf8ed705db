package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

/** One administrative area (province, city or county) that a route passes. */
@Keep
public class NaviAdmin {
    public NaviAdmin() {
    }
}
