/*
 * Summarises one path as a long id, an int total time, an int total distance and an array of
 * LinkTrafficInfo entries. The fields are private with getters only, so the constructor is the
 * sole place they are set, and it first offers the call to PatchProxy.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class PathTrafficInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinkTrafficInfo[] linkTrafficInfos;
    private long pathId;
    private int totalDist;
    private int totalTime;

    /**
     * totalTime comes before totalDist; both are ints, so swapping them compiles. When PatchProxy
     * takes the call, pathId and both totals stay 0 and the array null.
     */
    public PathTrafficInfo(long pathId, int totalTime, int totalDist, LinkTrafficInfo[] linkTrafficInfos) {
        Object[] args = {new Long(pathId), new Integer(totalTime), new Integer(totalDist), linkTrafficInfos};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dbba4d4a0df311a937fe0c7d1571a9e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "dbba4d4a0df311a937fe0c7d1571a9e2");
            return;
        }
        this.pathId = pathId;
        this.totalTime = totalTime;
        this.totalDist = totalDist;
        this.linkTrafficInfos = linkTrafficInfos;
    }

    public long getPathId() {
        return this.pathId;
    }

    public int getTotalTime() {
        return this.totalTime;
    }

    public int getTotalDist() {
        return this.totalDist;
    }

    /**
     * Returns the constructor's array itself, not a copy.
     */
    public LinkTrafficInfo[] getLinkTrafficInfos() {
        return this.linkTrafficInfos;
    }
}
