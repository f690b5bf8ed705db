package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

/** One manoeuvre of a route: its points, links, turn and road names. */
@Keep
public class NaviStep {
    public int pointIndex;
    public int pointSize;
    public int linkIndex;
    public int linkSize;
    public int turnType;
    public int turnAction;
    public int iconType;
    public String nextRoadName;
    public String currentRoadName;
    public String description;
}
