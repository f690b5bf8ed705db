/*
 * Public-field description of one road link: id, direction, point index span and count, length,
 * speed limit, traffic light flag, and arrays of kinds, names and props.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class NaviLink {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long linkId;
    public int direction;
    public int pointIndex;
    public int lastPointIndex;
    public int pointSize;
    public double linkLength;
    public float speedLimit;
    public NaviLinkKind[] kinds;
    public NaviLinkName[] linkNames;
    public NaviLinkProp[] props;
    public boolean trafficLight;
    public NaviRoadConditionType roadConditionType;
}
