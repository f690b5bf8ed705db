/*
 * Draws the image with rounded corners by rendering it off screen and copying the result to the
 * view. onSizeChanged allocates an ARGB_8888 bitmap the size of the view and binds the private
 * canvas to it. onDraw clips that canvas to a rounded rectangle, lets the superclass draw into it,
 * then copies the bitmap to the real canvas, so a bitmap must exist before the first draw with a
 * drawable. setBorderRadius converts dp to pixels and redraws, and the pixel radius survives save
 * and restore through a Bundle.
 */
package com.meituan.android.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.util.TypedValue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 圆角ImageView
 */
public class MtRoundImageView extends AppCompatImageView {
    /**
     * Static hook passed to every PatchProxy check in this class; whenever isSupport returns true,
     * accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reused on every draw and reset each time, so no allocation happens inside onDraw.
     */
    private RectF rect;
    private Path path;
    /**
     * Off-screen target sized to the view, replaced in onSizeChanged and copied to the screen in
     * onDraw.
     */
    private Bitmap bitmap;
    /**
     * Corner radius in pixels, already converted from dp by setBorderRadius.
     */
    private int borderRadius;
    /**
     * Private canvas bound to bitmap; it is distinct from the canvas passed to onDraw.
     */
    private Canvas canvas;
    private Paint paint;

    protected MtRoundImageView(Context context) {
        super(context);
        rect = new RectF();
        path = new Path();
        canvas = new Canvas();
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "f6e4386684750d0417c61af69832163f", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "f6e4386684750d0417c61af69832163f", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Without a drawable nothing is drawn, not even the previous contents of the off-screen
        // bitmap.
        if (getDrawable() == null) {
            return;
        }
        path.reset();
        // The rounded rectangle spans the full view; with a radius of 16 on a 100x50 view, each
        // corner is cut by a 16 px arc.
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);

        // The off-screen canvas outlives each draw, so its clip is saved and restored; without the
        // restore every new clip would intersect the previous one.
        int saveCount = this.canvas.save();
        this.canvas.clipPath(path);
        // The superclass renders the image into the clipped off-screen canvas, not onto the
        // screen.
        super.onDraw(this.canvas);
        this.canvas.restoreToCount(saveCount);

        // Copies the finished bitmap to the real canvas at the origin with a default paint.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        if (PatchProxy.isSupport(new Object[]{parcelable}, this, changeQuickRedirect, false, "da22f5627ee895c9ddc51d02e09e21a0", 4611686018427387904L, new Class[]{Parcelable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcelable}, this, changeQuickRedirect, false, "da22f5627ee895c9ddc51d02e09e21a0", new Class[]{Parcelable.class}, Void.TYPE);
            return;
        }
        // A Bundle is expected to follow the layout written by onSaveInstanceState; any other
        // state goes straight to the superclass.
        if (parcelable instanceof Bundle) {
            Bundle bundle = (Bundle) parcelable;
            super.onRestoreInstanceState(bundle.getParcelable("state_instance"));
            // The stored value is already in pixels, so it is assigned without conversion; a
            // missing key reads as 0.
            this.borderRadius = bundle.getInt("state_border_radius");
        } else {
            super.onRestoreInstanceState(parcelable);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle;
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c28e713ebb807cd9769d6eeb2543dff3", 4611686018427387904L, new Class[]{}, Parcelable.class)) {
            return (Parcelable) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c28e713ebb807cd9769d6eeb2543dff3", new Class[]{}, Parcelable.class);
        } else {
            bundle = new Bundle();
            bundle.putParcelable("state_instance", super.onSaveInstanceState());
            bundle.putInt("state_border_radius", this.borderRadius);
            return bundle;
        }

    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, "f093e82da0b9f9e89949ce64d5deeb9b", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, "f093e82da0b9f9e89949ce64d5deeb9b", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(i, i2, i3, i4);
        // Reallocates only when the size really changed and both sides are nonzero, since
        // Bitmap.createBitmap rejects a zero dimension; going from 0x0 to 200x100 allocates
        // 200*100*4 = 80,000 bytes.
        if ((i != i3 || i2 != i4) && i != 0 && i2 != 0) {
            this.bitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
            this.canvas.setBitmap(this.bitmap);
        }
    }

    public void setBorderRadius(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1c72670d20b6a56d3f9e195b4d967bfb", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1c72670d20b6a56d3f9e195b4d967bfb", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        int turnToDP;
        // The dp-to-pixel conversion has its own patch check, separate from the whole-method check
        // above.
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "214b1ec4b350e9946983f8a2edcc7847", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            turnToDP = ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "214b1ec4b350e9946983f8a2edcc7847", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            // The argument is taken as dp and truncated to pixels; 8 dp at density 2.0 gives
            // 16 px.
            turnToDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics());
        }
        // Redraws only when the pixel radius actually changes.
        if (this.borderRadius != turnToDP) {
            this.borderRadius = turnToDP;
            invalidate();
        }
    }
}
