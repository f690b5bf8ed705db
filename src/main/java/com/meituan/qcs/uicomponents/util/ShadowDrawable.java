/*
 * Draws a filled rounded rectangle with a soft drop shadow, for use as a view background. The
 * constructor resolves the colours and converts the radii and padding from dp to pixels; setBounds
 * then insets the drawable's area by the shadow radius and padding and shifts it up by the shadow
 * offset, and draw paints that inner rectangle twice, shadow first and fill on top. setBounds must
 * run before draw, because the inner rectangle is only built there.
 */
package com.meituan.qcs.uicomponents.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.uicomponents.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShadowDrawable extends Drawable {
    public static ChangeQuickRedirect quickRedirect;
    private Paint shadowPaint;
    private Paint fillPaint;
    private RectF bounds;

    private int shadowColor;
    private int cornerRadius;
    /**
     * This 15 is a dp value; the constructor reads it and overwrites it with its pixel size.
     */
    private int padding = 15;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;

    public ShadowDrawable(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "7c3ed937a271774fc66ff11e9e564679", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "7c3ed937a271774fc66ff11e9e564679");
            return;
        }
        shadowColor = context.getResources().getColor(R.color.qcs_c1_6);
        shadowRadius = DisplayUtil.dp2px(context, 6);
        cornerRadius = DisplayUtil.dp2px(context, 6);
        padding = DisplayUtil.dp2px(context, padding);

        shadowDx = 0;
        // These offsets are raw pixels and are not converted from dp; the shadow layer uses them
        // as they are, and setBounds subtracts them from the rectangle's edges.
        shadowDy = 2;

        shadowPaint = new Paint();
        shadowPaint.setColor(context.getResources().getColor(R.color.qcs_c1_6));
        shadowPaint.setAntiAlias(true);
        // Shadow colour, blur radius and offset all come from the fields set above, so the fields
        // must be assigned before this call.
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setColor(context.getResources().getColor(R.color.qcs_c3_1));
        fillPaint.setAntiAlias(true);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, quickRedirect, false, "b8446bdba79a3c0ca8a74aff2e3b15d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, quickRedirect, false, "b8446bdba79a3c0ca8a74aff2e3b15d9");
            return;
        }
        super.setBounds(left, top, right, bottom);
        // Example at density 2: shadowRadius and cornerRadius are 12 and padding is 30, so bounds
        // (0, 0, 200, 100) give left 0+12-0+30 = 42, top 0+12-2+30 = 40, right 200-12-0-30 = 158,
        // bottom 100-12-2-30 = 56, leaving room around the shape for the blur.
        bounds = new RectF(left + shadowRadius - shadowDx + padding, top + shadowRadius - shadowDy + padding, right - shadowRadius - shadowDx - padding, bottom - shadowRadius - shadowDy - padding);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, quickRedirect, false, "1f6d1dd738f9dc82aeac9d3307e78726", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, quickRedirect, false, "1f6d1dd738f9dc82aeac9d3307e78726");
            return;
        }
        // Both passes use the same rectangle and corners, so the fill covers the shape and only
        // the blur spreading past its edges remains visible.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        if (PatchProxy.isSupport(new Object[]{new Integer(alpha)}, this, quickRedirect, false, "aadae293418915f18f9daa4bf8a855e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(alpha)}, this, quickRedirect, false, "aadae293418915f18f9daa4bf8a855e5");
            return;
        }
        // Alpha here, and the colour filter below, reach only the shadow paint; the fill colour is
        // unchanged.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (PatchProxy.isSupport(new Object[]{colorFilter}, this, quickRedirect, false, "5377939803c8ea5eccb96724a170261c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{colorFilter}, this, quickRedirect, false, "5377939803c8ea5eccb96724a170261c");
            return;
        }
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
