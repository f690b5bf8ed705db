/*
 * A HashSet whose add refuses null and returns false for it, so the set never gains a null element
 * through this method.
 */
package com.meituan.qcs.android.navi.base.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;

public class SafeHashSet<T> extends HashSet<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean add(T obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = SafeHashSet.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c816545aeb9bfd6f51b377d37c041b12", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c816545aeb9bfd6f51b377d37c041b12")).booleanValue();
        } else if (obj == null || !super.add(obj)) {
            return false;
        } else {
            return true;
        }
    }
}
