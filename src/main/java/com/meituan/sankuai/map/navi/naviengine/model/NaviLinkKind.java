/*
 * Pairs an integer kind with the Range of point indexes it applies to; NaviLink.getNaviLinkKind
 * returns kind for the first entry whose range contains the queried index.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.util.Range;

@Keep
public class NaviLinkKind {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int kind;
    public Range range;

    /**
     * Leaves range null, and an entry left this way makes NaviLink's lookup throw when its scan
     * reaches it.
     */
    public NaviLinkKind() {
    }

    public NaviLinkKind(int kind, Range range) {
        if (PatchProxy.isSupport(new Object[]{new Integer(kind), range}, this, changeQuickRedirect, false, "4c58404510b936827a2456a05f44de4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(kind), range}, this, changeQuickRedirect, false, "4c58404510b936827a2456a05f44de4b");
            return;
        }
        this.kind = kind;
        this.range = range;
    }

    public int getKind() {
        return this.kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public Range getRange() {
        return this.range;
    }

    public void setRange(Range range) {
        this.range = range;
    }
}
