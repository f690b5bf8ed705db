/*
 * Orders NamedItem objects through RecordOrder.compare and shares one stateless instance through
 * getInstance.
 */
package com.meituan.android.aurora;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

@SuppressWarnings("unchecked")
public final class RecordComparator implements Comparator {
    public static ChangeQuickRedirect patchRedirect;
    private static final RecordComparator instance = new RecordComparator();

    public static Comparator getInstance() {
        return instance;
    }

    @Override
    public int compare(Object o1, Object o2) {
        Object[] objArr = {o1, o2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // If the patch proxy supports this call, its dispatched result is unboxed and returned
        // instead of RecordOrder's.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "93b436d46e424ead62482039177b3d24", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "93b436d46e424ead62482039177b3d24")).intValue();
        }
        // Both arguments must be NamedItem; any other type throws ClassCastException here.
        return RecordOrder.compare(((NamedItem) o1), ((NamedItem) o2));
    }
}
