/*
 * Clips everything an AppCompatImageView draws to a rounded rectangle. draw opens an offscreen
 * layer and fills an opaque rounded rect the size of the view. It then opens a second layer whose
 * paint uses SRC_IN compositing and runs the normal view drawing inside it, so restoring that
 * layer keeps content only where the rounded rect has pixels. onLayout must set bounds before
 * drawing, and setRoundCorners changes the radius and requests a redraw.
 */
package com.meituan.qcs.rider.module.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RoundImageView extends android.support.v7.widget.AppCompatImageView {
    /**
     * View-sized rectangle at the origin, refreshed on each layout; used both as the layer bounds
     * and as the shape of the mask.
     */
    private RectF bounds = new RectF();

    /**
     * Paint for the content layer; its SRC_IN mode keeps content only where the mask layer is
     * opaque.
     */
    private Paint maskPaint = new Paint();
    /**
     * Opaque, antialiased paint for the mask shape; its color only provides coverage, since SRC_IN
     * keeps the content's own colors.
     */
    private Paint layerPaint = new Paint();

    /**
     * Corner radius in canvas pixels; at 0 the mask is a plain rectangle, so nothing is rounded
     * until setRoundCorners is called.
     */
    private float radius = 0;

    public static ChangeQuickRedirect changeQuickRedirect;

    public RoundImageView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d2b97c229e6764f397c87ee4eb23a07b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d2b97c229e6764f397c87ee4eb23a07b");
        } else {
            init();
        }
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f88dd565af24de6228c49c02d53e5900", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f88dd565af24de6228c49c02d53e5900");
        } else {
            init();
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "591e6d95c3615dac832e6902fcfe3db7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "591e6d95c3615dac832e6902fcfe3db7");
        } else {
            maskPaint.setAntiAlias(true);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            layerPaint.setAntiAlias(true);
            layerPaint.setColor(0xFFFFFFFF);

            radius *= getResources().getDisplayMetrics().density;
        }
    }

    /**
     * The radius is used as given, in pixels, for both corner axes; invalidate makes the next draw
     * apply it.
     */
    public void setRoundCorners(float radius) {
        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, false, "6c74aee1bcbd5c29ee947526b38019f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, false, "6c74aee1bcbd5c29ee947526b38019f2");
        } else {
            this.radius = radius;
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "1a486ab394c2dcc31843e73415b941e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "1a486ab394c2dcc31843e73415b941e9");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);

        // Bounds use the view's own width and height at the origin to match the canvas coordinates
        // in draw, not the left/top parameters, which are relative to the parent.
        int width = getWidth();
        int height = getHeight();
        bounds.set(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "feb07affed7b939c8f024e3e58ca5676", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "feb07affed7b939c8f024e3e58ca5676");
        } else {
            // The first layer holds the mask; e.g. a 100x100 view with radius 12 leaves the four
            // 12-pixel corner arcs transparent.
            canvas.saveLayer(bounds, layerPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(bounds, radius, radius, layerPaint);

            // When restored, the second layer is composited onto the mask with SRC_IN, so
            // everything super.draw paints (background, image, foreground) survives only inside
            // the rounded rect.
            canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            // The inner restore merges the content into the mask layer, and the outer restore then
            // blends the result onto the real canvas; the two restores must match the two
            // saveLayer calls in this order.
            canvas.restore();
            canvas.restore();
        }
    }
}
