/*
 * Small mutable tag holding a marker's type, bubble direction and priority, built through the
 * static buildTag factories, which default the priority to -1 when none is given.
 */
package com.meituan.sankuai.navisdk_ui.map.collision;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MarkerTag {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int direction;
    public int priority;
    public int type;

    /**
     * The -1 priority default is set only when PatchProxy does not redirect the constructor.
     */
    public MarkerTag() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "aeb6d473e6508df325dcdf35853b991c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "aeb6d473e6508df325dcdf35853b991c");
        } else {
            this.priority = -1;
        }
    }

    /**
     * Delegates to the three-argument form with priority -1, so buildTag(2, 1) yields type 2,
     * direction 1, priority -1.
     */
    public static MarkerTag buildTag(int type, int direction) {
        Object[] params = {new Integer(type), new Integer(direction)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "0365368cd5f1ed314333c4b53d5f65c0", 4611686018427387904L)) {
            return (MarkerTag) PatchProxy.accessDispatch(params, null, redirect, true, "0365368cd5f1ed314333c4b53d5f65c0");
        }
        return buildTag(type, direction, -1);
    }

    /**
     * Creates a fresh tag on each call and overwrites all three fields, so the constructor's -1
     * default is replaced by the priority argument.
     */
    public static MarkerTag buildTag(int type, int direction, int priority) {
        Object[] params = {new Integer(type), new Integer(direction), new Integer(priority)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "5aab5bba80dda759bee044f1583aaae4", 4611686018427387904L)) {
            return (MarkerTag) PatchProxy.accessDispatch(params, null, redirect, true, "5aab5bba80dda759bee044f1583aaae4");
        }
        MarkerTag markerTag = new MarkerTag();
        markerTag.type = type;
        markerTag.direction = direction;
        markerTag.priority = priority;
        return markerTag;
    }
}
