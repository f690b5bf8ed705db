/*
 * An ArrayList whose single-argument add refuses null elements and reports this by returning false
 * instead of storing them.
 */
package com.meituan.qcs.android.navi.base.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class SafeArrayList<T> extends ArrayList<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean add(T obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = SafeArrayList.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0b3604f93019b6c7b1b8fc40dbc90a29", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0b3604f93019b6c7b1b8fc40dbc90a29")).booleanValue();
        } else if (obj == null || !super.add(obj)) {
            return false;
        } else {
            return true;
        }
    }
}
