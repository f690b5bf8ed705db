/*
 * Lays out child views left to right in rows and starts a new row when the next child would go
 * past the available width, like words wrapping in a paragraph. onMeasure and onLayout run the
 * same row arithmetic, so the height reported during measurement matches where the children are
 * later placed. A change to one of them must be made in the other too. marginPx is set from
 * density in the constructor or through setMargin. It is added after every child horizontally and
 * below every row vertically.
 */
package com.meituan.mmp.dev.devtools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoWrapLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default spacing in dp; the constructor applies the same 5 dp as a literal.
     */
    public static final int DEFAULT_MARGIN = 5;
    /**
     * Spacing in pixels, rounded from dp by adding 0.5 before the cast; density 2.0 gives
     * 5*2.0+0.5 = 10.5, which becomes 10.
     */
    private int marginPx;
    /**
     * Kept so setMargin can convert later dp values without needing a Context.
     */
    private float density;

    public AutoWrapLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // When PatchProxy.isSupport reports a redirect for this call, PatchProxy.accessDispatch
        // handles it and the setup below is skipped, which leaves density and marginPx at 0.
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "a7b5a4b9e1508a5eacfa3b651e58550c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "a7b5a4b9e1508a5eacfa3b651e58550c");
            return;
        }
        this.density = context.getResources().getDisplayMetrics().density;
        this.marginPx = (int) ((this.density * 5.0f) + 0.5d);
    }

    @Override
    public void onMeasure(int i, int i2) {
        int i3;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "2e04df48e1a7f11f41809777471d0f14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "2e04df48e1a7f11f41809777471d0f14");
            return;
        }
        // The width comes from the spec whatever its mode, and it becomes the measured width
        // unchanged.
        int size = MeasureSpec.getSize(i);
        // Children are measured first because the loop reads their measured sizes.
        measureChildren(i, i2);
        int childCount = getChildCount();
        // i4 is the running total height, i5 is the right edge of the current row including the
        // trailing margin, and i6 is the zero-based row index.
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        // Children are placed left to right and wrap into a new row once the width is exceeded
        for (int i7 = 0; i7 < childCount; i7++) {
            View childAt = getChildAt(i7);
            // GONE children take no space.
            if (!(childAt.getVisibility() == View.GONE)) {
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                i5 += this.marginPx + measuredWidth;
                // The height so far treats every row as tall as the current child plus margin; row
                // index 1 with 20 px children and a 10 px margin gives 30*1+20+10 = 60.
                i4 = ((measuredHeight + this.marginPx) * i6) + measuredHeight + this.marginPx;
                // Example with width 100, margin 10 and three children 40 px wide: the edge
                // reaches 50, then 100 (this still fits, because only a strictly greater value
                // wraps), then 150, which moves the third child to row 1 with an edge of 40+10 =
                // 50.
                if (i5 > size) {
                    i6++;
                    i3 = measuredHeight;
                    i5 = measuredWidth + this.marginPx;
                    i4 = ((i3 + this.marginPx) * i6) + measuredHeight + this.marginPx;
                }
            }
        }
        // The reported height is the bottom of the last row placed, or 0 when no child is visible.
        setMeasuredDimension(size, i4);
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, "4a99bef02aaf47870a007306b7549f2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, "4a99bef02aaf47870a007306b7549f2f");
            return;
        }
        // Uses the same row arithmetic as onMeasure but with the width actually assigned, so
        // placement agrees with the measured height.
        int width = i3 - i;
        int childCount = getChildCount();
        int i5 = 0;
        int i6 = 0;
        int i7 = 0;
        for (int i8 = 0; i8 < childCount; i8++) {
            View childAt = getChildAt(i8);
            if (!(childAt.getVisibility() == View.GONE)) {
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                i7 += this.marginPx + measuredWidth;
                i6 = ((measuredHeight + this.marginPx) * i5) + measuredHeight + this.marginPx;
                if (i7 > width) {
                    i5++;
                    i6 = ((measuredHeight + this.marginPx) * i5) + measuredHeight + this.marginPx;
                    i7 = measuredWidth + this.marginPx;
                }
                // Bounds are recovered from the running edges by taking off the trailing margin;
                // for the third child in the onMeasure example this gives left 50-40-10 = 0, top
                // 60-20-10 = 30, right 40 and bottom 50.
                childAt.layout((i7 - measuredWidth) - this.marginPx, (i6 - measuredHeight) - this.marginPx, i7 - this.marginPx, i6 - this.marginPx);
            }
        }
    }

    /**
     * Converts dp to px with the density captured at construction; the new value is used on the
     * next measure and layout pass, which this method does not request itself.
     */
    public void setMargin(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "bc5c29e277666e1766b19593e359f59f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "bc5c29e277666e1766b19593e359f59f");
        } else {
            this.marginPx = (int) ((i * this.density) + 0.5d);
        }
    }
}
