/*
 * Draws a vertical column of filled circles, centred horizontally, with as many circles as fit in
 * the padded height. Colour, radius and spacing are read once by initAttributes, which only the
 * two- and three-argument constructors call. onDraw works out the dot count and the starting
 * offset from the current size on every draw. If the one-argument constructor is used, or the
 * attribute set is null, dotPaint stays null and onDraw draws nothing.
 */
package com.meituan.taxi.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;

public class VerticalDotView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until initAttributes runs with a non-null context and attribute set. onDraw draws
     * no dots while it is null.
     */
    private Paint dotPaint;
    private int dotColor;
    /**
     * Radius and spacing are pixel values, as returned by TypedArray.getDimension.
     */
    private float dotRadius;
    private float dotSpacing;

    public VerticalDotView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "98532954a292132f673c2009dbc4295a", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "98532954a292132f673c2009dbc4295a", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public VerticalDotView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "a6518c1a7556ecdba3f74968fd05e7ff", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "a6518c1a7556ecdba3f74968fd05e7ff", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            initAttributes(context, attributeSet);
        }
    }

    public VerticalDotView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "07735da3011046bda0da92d7de76439b", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "07735da3011046bda0da92d7de76439b", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            initAttributes(context, attributeSet);
        }
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "cc8d754dc910d1dcf69943ce1b516630", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "cc8d754dc910d1dcf69943ce1b516630", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // With a null attribute set nothing is read and no paint is made, so the view stays blank.
        if (context != null && attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.VerticalDotView);
            if (obtainStyledAttributes != null) {
                // The fallback for both radius and spacing is the integer half of the padded width
                // at this moment.
                int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
                this.dotRadius = obtainStyledAttributes.getDimension(1, width / 2);
                this.dotSpacing = obtainStyledAttributes.getDimension(2, width / 2);
                // Attributes are read by index in the VerticalDotView styleable: 0 for colour, 1
                // for radius and 2 for spacing.
                this.dotColor = obtainStyledAttributes.getColor(0, -7829368);
                obtainStyledAttributes.recycle();
            }
            // The paint is created even if the TypedArray was null; in that case it uses the
            // fields' zero defaults.
            this.dotPaint = new Paint();
            this.dotPaint.setColor(this.dotColor);
            this.dotPaint.setAntiAlias(true);
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        float f;
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "aa503a06608f4f70ea7073b0325598ea", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "aa503a06608f4f70ea7073b0325598ea", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // The span available to dot centres is the padded height minus one diameter, because the
        // first and last dots each need one radius of room.
        float height = ((getHeight() - getPaddingTop()) - getPaddingBottom()) - (2.0f * this.dotRadius);
        int i = 0;
        // This guards against a view too short for a single dot, a missing paint, and a
        // non-positive step, which would otherwise feed the division below.
        if (height >= 0.0f && this.dotPaint != null && (this.dotSpacing + (this.dotRadius * 2.0f)) > 0.0f) {
            float f2 = this.dotRadius * 2.0f;
            f = height % (this.dotSpacing + f2);
            // The count is the number of whole steps (spacing plus diameter) that fit, plus one
            // for the first dot, and f is the leftover space. Example: padded height 100, radius 5
            // and spacing 10 give a span of 90, a step of 20, a count of 5 and a leftover of 10.
            i = (int) ((height / (this.dotSpacing + f2)) + 1.0f);
        } else {
            f = 0.0f;
        }
        // Dots are centred on half the view's full width, not on the padded area.
        int width = getWidth() / 2;
        // Leftover space is split evenly above and below the column of dots
        int paddingTop = (int) ((f / 2.0f) + (getPaddingTop() + this.dotRadius));
        for (int i2 = 0; i2 < i; i2++) {
            canvas.drawCircle(width, paddingTop, this.dotRadius, this.dotPaint);
            // The position is truncated to an int at each step, so with a fractional radius or
            // spacing the rounding error can build up down the column.
            paddingTop = (int) (paddingTop + (this.dotSpacing + (2.0f * this.dotRadius)));
        }
    }
}
