/*
 * Pairs a link index with an array of TrafficInfo entries. There are no setters, so values come
 * either from the two-argument constructor or from direct writes to the public fields.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class LinkTrafficInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int linkIndex;
    public TrafficInfo[] trafficInfos;

    /**
     * Leaves linkIndex at 0 and trafficInfos null, so callers of getTrafficInfos on such an
     * instance get null.
     */
    public LinkTrafficInfo() {
    }

    public LinkTrafficInfo(int linkIndex, TrafficInfo[] trafficInfos) {
        Object[] args = {new Integer(linkIndex), trafficInfos};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c6879a17b9ace4511a2a44eaffc46ee4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c6879a17b9ace4511a2a44eaffc46ee4");
            return;
        }
        this.linkIndex = linkIndex;
        // Stores the caller's array itself, not a copy, so later changes to that array show
        // through this object.
        this.trafficInfos = trafficInfos;
    }

    public int getLinkIndex() {
        return this.linkIndex;
    }

    public TrafficInfo[] getTrafficInfos() {
        return this.trafficInfos;
    }
}
