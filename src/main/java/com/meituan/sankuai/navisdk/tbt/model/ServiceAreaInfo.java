package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

/** A service area along the route. */
@Keep
public class ServiceAreaInfo {
    public int type;
    public String name;
    public int distance2Service;
    public double lng;
    public double lat;
    public int pointIndex;
}
