/*
 * Holds a minimum and a length, both supplied as ints; the minimum is widened to float on every
 * write while the length stays an int.
 */
package com.meituan.sankuai.navisdk.horn;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviArrowLengthInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private float min;
    private int length;

    public NaviArrowLengthInfo(int min, int length) {
        Object[] objArr = {new Integer(min), new Integer(length)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Robust hot-patch hook: when a patch claims this constructor, the patch runs instead and
        // the field assignments below are skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ffe98ba2257628a6113290c085c7cdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ffe98ba2257628a6113290c085c7cdf");
            return;
        }
        // Example: new NaviArrowLengthInfo(3, 20) makes getMin() return 3.0f and getLength()
        // return 20.
        this.min = (float) min;
        this.length = length;
    }

    public float getMin() {
        return this.min;
    }

    public void setMin(int min2) {
        this.min = (float) min2;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int length2) {
        this.length = length2;
    }
}
