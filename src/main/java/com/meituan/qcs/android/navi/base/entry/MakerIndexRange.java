/*
 * Pairs a minimum and a maximum int index and stores them as given, with no check that the minimum
 * is not above the maximum; toString prints both for logging.
 */
package com.meituan.qcs.android.navi.base.entry;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MakerIndexRange {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int minIndexRange;
    private int maxIndexRange;

    /**
     * The no-argument form leaves both bounds at 0, giving the range 0 to 0 until the setters run.
     */
    public MakerIndexRange() {
    }

    public MakerIndexRange(int minIndexRange, int maxIndexRange) {
        Object[] objArr = {new Integer(minIndexRange), new Integer(maxIndexRange)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch claims this constructor, the return skips both assignments and the bounds
        // stay 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d7f2bd11ac89f6c09fe7aa8bfecde911", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d7f2bd11ac89f6c09fe7aa8bfecde911");
            return;
        }
        this.minIndexRange = minIndexRange;
        this.maxIndexRange = maxIndexRange;
    }

    public int getMinIndexRange() {
        return this.minIndexRange;
    }

    public void setMinIndexRange(int minIndexRange) {
        this.minIndexRange = minIndexRange;
    }

    public int getMaxIndexRange() {
        return this.maxIndexRange;
    }

    public void setMaxIndexRange(int maxIndexRange) {
        this.maxIndexRange = maxIndexRange;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04dd52210e3f2aa82bbdff5bf7d3c860", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04dd52210e3f2aa82bbdff5bf7d3c860");
        }
        // For new MakerIndexRange(2, 5), this yields MakerIndexRange{minIndexRange=2,
        // maxIndexRange=5}.
        return "MakerIndexRange{minIndexRange=" + this.minIndexRange + ", maxIndexRange=" + this.maxIndexRange + '}';
    }
}
