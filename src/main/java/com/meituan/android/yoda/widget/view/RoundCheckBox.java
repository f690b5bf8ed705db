/*
 * Draws a small round check box: while unchecked it scales a background bitmap, decoded during
 * construction, into the padded bounds; while checked it paints a filled disc and lays a second
 * bitmap over it. setChecked stores the flag and schedules a redraw, and onDraw chooses its branch
 * from that flag. The fill paint and the checked bitmap are created on the first checked draw
 * unless setFillColor already supplied the paint. onLayout keeps the padded rectangle current and
 * onMeasure produces a square size. notifyListener passes the current flag to the registered
 * callback.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.interfaces.EventCallback;
import com.meituan.android.yoda.util.DimensionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RoundCheckBox extends View {
    /**
     * Shared by all instances and checked at the head of most methods; when PatchProxy reports
     * support, accessDispatch runs in place of the local body, which is then skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Public and read on every draw; assigning it directly skips the invalidate that setChecked
     * performs, so the change only shows on the next redraw.
     */
    public boolean checked;
    /**
     * Receives the checked value from notifyListener; it stays null until a caller assigns it.
     */
    public EventCallback<Boolean> listener;
    /**
     * Decoded from the normal background drawable in loadBackground during construction.
     */
    private Bitmap uncheckedBitmap;
    /**
     * Decoded on the first checked draw and reused after that.
     */
    private Bitmap checkedBitmap;
    /**
     * Null until setFillColor runs, either from a caller or from the first checked draw with the
     * default color.
     */
    private Paint fillPaint;
    /**
     * Padded rectangle used for both bitmaps and, below API 21, for the disc; it is all zeros
     * until a layout pass reports a change.
     */
    private RectF bounds;

    /**
     * Each constructor resets the drawing state and then calls loadBackground, so the unchecked
     * bitmap is ready before the first draw.
     */
    public RoundCheckBox(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "0d508910f624a6313e88a7060b888d44", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "0d508910f624a6313e88a7060b888d44", new Class[]{Context.class}, Void.TYPE);
        } else {
            this.uncheckedBitmap = null;
            this.checkedBitmap = null;
            this.fillPaint = null;
            this.bounds = new RectF();
            this.listener = null;
            this.checked = false;
            loadBackground();
        }
    }

    public RoundCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "8d31a33e791dbea97e0fbe0a99a6d7ce", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "8d31a33e791dbea97e0fbe0a99a6d7ce", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            this.uncheckedBitmap = null;
            this.checkedBitmap = null;
            this.fillPaint = null;
            this.bounds = new RectF();
            this.listener = null;
            this.checked = false;
            loadBackground();
        }
    }

    public RoundCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "1d0ad2ac4041472df30688b1c90a8ef9", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "1d0ad2ac4041472df30688b1c90a8ef9", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.uncheckedBitmap = null;
            this.checkedBitmap = null;
            this.fillPaint = null;
            this.bounds = new RectF();
            this.listener = null;
            this.checked = false;
            loadBackground();
        }
    }

    /**
     * Only available from API 21, where View gained the four-argument constructor.
     */
    @RequiresApi(
            api = 21
    )
    public RoundCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, patchRedirect, false, "55ca2c51b1850b54544834325964aa9c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, patchRedirect, false, "55ca2c51b1850b54544834325964aa9c", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            this.uncheckedBitmap = null;
            this.checkedBitmap = null;
            this.fillPaint = null;
            this.bounds = new RectF();
            this.listener = null;
            this.checked = false;
            loadBackground();
        }
    }

    private void loadBackground() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8b4a7231723feaf9ca42f877fb33c6e5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8b4a7231723feaf9ca42f877fb33c6e5", new Class[0], Void.TYPE);
        } else {
            // A decoding failure is caught here so that construction itself cannot fail on it.
            try {
                this.uncheckedBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.yoda_roundcheckbox_bg_normal);
            } catch (Exception ignored) {
                // without the bitmap the unchecked state simply draws nothing
            }

        }
    }

    /**
     * Static helper that takes the view explicitly and reports its current flag without changing
     * it, so a caller sets the new state first, for example through setChecked, and then calls
     * this.
     */
    public static void notifyListener(RoundCheckBox instance) {
        if (PatchProxy.isSupport(new Object[0], instance, patchRedirect, false, "bec9db2f8a8ed50dbe472ed1ec355010", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], instance, patchRedirect, false, "bec9db2f8a8ed50dbe472ed1ec355010", new Class[0], Void.TYPE);
        } else {
            instance.listener.onEvent(instance.checked);
        }
    }

    /**
     * Stores the state and schedules a redraw; it does not notify the listener and does not pass
     * through PatchProxy.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /**
     * Replaces the paint with a new anti-aliased one in the given color. It does not invalidate,
     * so the color appears on the next draw, and calling it before the first checked draw keeps
     * the default color from being applied.
     */
    public final void setFillColor(@ColorInt int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, patchRedirect, false, "c6c8d42c2ebbad5bdd5c2c0a306d3015", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, patchRedirect, false, "c6c8d42c2ebbad5bdd5c2c0a306d3015", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.fillPaint = new Paint();
            this.fillPaint.setColor(color);
            this.fillPaint.setAntiAlias(true);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "3dcad02152c4271cdec905876bc16a95", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "3dcad02152c4271cdec905876bc16a95", new Class[]{Canvas.class}, Void.TYPE);
        } else {
            super.onDraw(canvas);
            // In the unchecked branch only the normal bitmap is drawn, so the fill paint may still
            // be null here.
            if (!this.checked) {
                if (this.uncheckedBitmap != null) {
                    canvas.drawBitmap(this.uncheckedBitmap, null, this.bounds, null);
                }
            } else {
                // lazily prepare the fill paint and the checked bitmap
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2d6f9e441af7c3568c283003a7c54895", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2d6f9e441af7c3568c283003a7c54895", new Class[0], Void.TYPE);
                } else {
                    // The default color is applied only when no caller has set one.
                    if (this.fillPaint == null) {
                        this.setFillColor(Color.parseColor("#06c1ae"));
                    }

                    // Decoded once and cached for every later checked draw.
                    if (this.checkedBitmap == null) {
                        this.checkedBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.yoda_drawable_roundcheckbox_bg_checked);
                    }
                }

                // A 360-degree sweep with useCenter true gives a filled disc. From API 21 the disc
                // spans the whole view, padding included; the RectF overload used below API 21
                // takes the padded bounds instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawArc(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), 0.0F, 360.0F, true, this.fillPaint);
                } else {
                    canvas.drawArc(this.bounds, 0.0F, 360.0F, true, this.fillPaint);
                }

                // Drawn after the disc so that the checked bitmap sits on top, scaled into the
                // padded bounds.
                if (this.checkedBitmap != null) {
                    canvas.drawBitmap(this.checkedBitmap, null, this.bounds, null);
                }
            }

        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "cba16d6a22c52efcf1306a3d4c71c0a7", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "cba16d6a22c52efcf1306a3d4c71c0a7", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onLayout(changed, left, top, right, bottom);
            // Recomputed only when size or position changed; for example, a 60x60 view with 6px
            // padding on every side gives (6, 6, 54, 54).
            if (changed) {
                this.bounds.set((float) this.getPaddingLeft(), (float) this.getPaddingTop(), (float) (this.getWidth() - this.getPaddingRight()), (float) (this.getHeight() - this.getPaddingBottom()));
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "06c66c57d3272017ed0ba322d10d5dbd", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "06c66c57d3272017ed0ba322d10d5dbd", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            int width;
            int height;
            // AT_MOST equals Integer.MIN_VALUE and UNSPECIFIED equals 0; both fall back to 20dp,
            // and only EXACTLY uses the given size.
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            if (Integer.MIN_VALUE == mode || mode == 0) {
                width = (int) DimensionUtil.dpToPx(20.0F);
            } else {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }

            mode = MeasureSpec.getMode(heightMeasureSpec);
            if (Integer.MIN_VALUE == mode || mode == 0) {
                height = (int) DimensionUtil.dpToPx(20.0F);
            } else {
                height = MeasureSpec.getSize(heightMeasureSpec);
            }

            // keep the view square, using the smaller side
            if (height > width) {
                height = width;
            } else {
                width = height;
            }

            this.setMeasuredDimension(width, height);
        }

    }
}
