/*
 * Null-tolerant emptiness check for lists, routed through the patch dispatcher like the other
 * utilities.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ListUtils {
    // Robust hotfix hook: a loaded patch may take over the methods below.
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> boolean isEmpty(List<T> list) {
        Object[] args = {list};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c0eca729d00f14f458bea89bc1bed295", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c0eca729d00f14f458bea89bc1bed295");
        }
        // True for a null list or size 0; only a list with at least one element gives false.
        return !(list != null && list.size() > 0);
    }
}
