/*
 * Clips everything its children draw to a rounded rectangle the size of this view, with each
 * corner's radius read once from XML attributes. The radii never change after construction;
 * onSizeChanged rebuilds the clip path for the new bounds, and dispatchDraw applies that path
 * around the children's drawing.
 */
package com.meituan.qcs.rider.module.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于包含child使child具有圆角。(静态)
 */
public class RoundedViewGroup extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Radii in pixels, in the order top-left, top-right, bottom-right, bottom-left; a missing
     * attribute gives 0.
     */
    private float[] cornerRadii;
    /**
     * Rebuilt only in onSizeChanged, so it stays empty until the first layout gives the view a
     * size.
     */
    @NonNull
    private Path clipPath;

    public RoundedViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d2fa0ecc33d7e5c7e8d83c347bfd0285", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d2fa0ecc33d7e5c7e8d83c347bfd0285");
            return;
        }
        cornerRadii  = new float[4];
        clipPath = new Path();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedViewGroup,
                0, 0);
        cornerRadii[0] = typedArray.getDimensionPixelSize(R.styleable.RoundedViewGroup_topLeftRadius, 0);
        cornerRadii[1] = typedArray.getDimensionPixelSize(R.styleable.RoundedViewGroup_topRightRadius, 0);
        cornerRadii[2] = typedArray.getDimensionPixelSize(R.styleable.RoundedViewGroup_bottomRightRadius, 0);
        cornerRadii[3] = typedArray.getDimensionPixelSize(R.styleable.RoundedViewGroup_bottomLeftRadius, 0);
        typedArray.recycle();
    }

    /**
     * Delegates with null attrs, so all four radii are 0 and the clip is a plain rectangle.
     */
    public RoundedViewGroup(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "17fc8ab38adfb01d85d6b72479118c7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "17fc8ab38adfb01d85d6b72479118c7e");
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, "68d6485dee051e190738ba9b63296699", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, "68d6485dee051e190738ba9b63296699");
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath();
    }

    private void updateClipPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c77f2784ae1772ebb10f472c18cfe45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c77f2784ae1772ebb10f472c18cfe45");
            return;
        }
        // Path.addRoundRect takes eight values, an x and a y radius for each corner, and each
        // corner's single radius fills both. For example, top-left 12 and bottom-right 8 give
        // {12,12,0,0,8,8,0,0}; radii of 0 or less stay 0, giving a square corner.
        float[] radiusArray = new float[8];
        for (int i = 0; i < 4; i++) {
            if (cornerRadii[i] > 0) {
                radiusArray[2*i] = radiusArray[2*i + 1] = cornerRadii[i];
            }
        }
        final int w = getWidth();
        final int h = getHeight();
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), radiusArray, Path.Direction.CW);
        clipPath.close();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "0c861b6386ce327913a81baaa71d2bf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "0c861b6386ce327913a81baaa71d2bf7");
            return;
        }
        // save and restoreToCount keep the clip to the children's drawing; the view's own
        // background is drawn before dispatchDraw and is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

}
