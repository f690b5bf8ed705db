/*
 * Plain holder for a location match: a match type, two coordinate indices and a route bearing, all
 * set by callers.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class LocMatchInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int matchType;
    public int coordShapeIndex;
    public int coordIndex;
    public float routeBearing;
}
