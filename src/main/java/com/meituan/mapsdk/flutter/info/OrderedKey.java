/*
 * Sort key for drawn items: comparison, equality and hashing all look only at order, while group,
 * rank, sequence, the index range and the color indices travel along as payload. Sorting a list of
 * keys therefore arranges them by ascending order, and keys sharing an order count as duplicates
 * in hash-based collections even when their other fields differ.
 */
package com.meituan.mapsdk.flutter.info;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderedKey implements Comparable {
    public static ChangeQuickRedirect quickRedirect;
    public int group;
    public int order;
    public int rank;
    public int sequence;
    public int startIndex;
    public int endIndex;
    public int colorIndex;
    /**
     * borderColorIndex starts at -1, as does sequence in the constructor; every other int field
     * starts at 0.
     */
    public int borderColorIndex = -1;

    public OrderedKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "668a0af9d00fa17c76452855e0141232",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "668a0af9d00fa17c76452855e0141232");
            return;
        }
        sequence = -1;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // An argument that is not an OrderedKey fails the cast with ClassCastException.
        return compareByOrder((OrderedKey) o);
    }

    public int compareByOrder(@NonNull OrderedKey key) {
        // Returns the difference of the two orders, so order 3 against 5 gives -2 and this key
        // sorts first; a null key compares as 0.
        return key == null ? 0 : this.order - key.order;
    }

    @Override
    public boolean equals(Object o) {
        Object[] objArr = new Object[] { o };
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "691668f32d7fbf5711dccefe78a334a3",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "691668f32d7fbf5711dccefe78a334a3");
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderedKey orderedKey = (OrderedKey) o;
        return orderedKey.order == order;
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // Uses only order, matching equals.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e4c3e365962788d71f32a2568265ddfa",
                4611686018427387904L) ? (Integer) PatchProxy.accessDispatch(objArr,
                        this, changeQuickRedirect, false, "e4c3e365962788d71f32a2568265ddfa")
                        : order;
    }
}
