/*
 * Animated drawable that runs a list of SingleCircleDrawable children with staggered start delays
 * and paints them over one another in shared bounds. The constructor builds the circles and
 * registers itself as their callback, so each child invalidation becomes invalidateSelf for
 * whatever hosts this drawable. The color, delay, size and thickness setters apply to every circle
 * but are ignored while any circle runs, so configure before start. start, stop and isRunning
 * treat the list as one animation that counts as running if any circle runs.
 */
package com.meituan.qcs.rider.module.widgets;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MultiCircleDrawable extends Drawable implements Animatable, Drawable.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gap between the start times of neighbouring circles; circle i starts after delay*i.
     */
    private long delay;
    private List<SingleCircleDrawable> circles;

    public MultiCircleDrawable(@ColorInt int color, int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color), new Integer(count)}, this, changeQuickRedirect, false, "b1a9c85627cbdfbfabae1d4d23ceff35", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color), new Integer(count)}, this, changeQuickRedirect, false, "b1a9c85627cbdfbfabae1d4d23ceff35");
            return;
        }
        // The default 500ms stagger starts three circles at 0, 500 and 1000ms.
        this.delay = 500L;
        // A count of zero or less leaves the list empty, so draw paints nothing and isRunning
        // returns false.
        this.circles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            SingleCircleDrawable circle = new SingleCircleDrawable(color);
            circle.setStartDelay(this.delay * i);
            // This registration is what carries each circle's invalidations through to the view
            // showing this drawable.
            circle.setCallback(this);
            this.circles.add(circle);
        }
    }

    public void setColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "4f991e5577f27cacaba455774bd96cc8", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "4f991e5577f27cacaba455774bd96cc8");
            return;
        }
        // Silently ignored while animating; call stop first to change the color.
        if (!isRunning()) {
            for (SingleCircleDrawable circle : this.circles) {
                circle.setColor(color);
            }
        }
    }

    public void setDelay(long delay) {
        if (PatchProxy.isSupport(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, "c04de6544b72db828cf8982ab812ffa1", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, "c04de6544b72db828cf8982ab812ffa1");
            return;
        }
        if (!isRunning()) {
            // Every offset is recomputed from the new value, so 200ms gives 0, 200 and 400.
            this.delay = delay;
            for (int i = 0; i < this.circles.size(); i++) {
                this.circles.get(i).updateStartDelay(this.delay * i);
            }
        }
    }

    public void setSize(int size) {
        if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "6a13bc229fedcfb02854eeb5374e6e90", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "6a13bc229fedcfb02854eeb5374e6e90");
            return;
        }
        if (!isRunning()) {
            for (int i = 0; i < this.circles.size(); i++) {
                this.circles.get(i).setSize(size);
            }
        }
    }

    public void setThickness(int thickness) {
        if (PatchProxy.isSupport(new Object[]{new Integer(thickness)}, this, changeQuickRedirect, false, "6609a90d62b0619f10e4ca42f9366860", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(thickness)}, this, changeQuickRedirect, false, "6609a90d62b0619f10e4ca42f9366860");
            return;
        }
        if (!isRunning()) {
            for (int i = 0; i < this.circles.size(); i++) {
                this.circles.get(i).setThickness(thickness);
            }
        }
    }

    @Override // android.graphics.drawable.Animatable
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2745f8113d6bde9016ebbcc4dcbdcd54", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2745f8113d6bde9016ebbcc4dcbdcd54");
            return;
        }
        // The guard means a second start during a run does nothing, so circles that are still
        // animating are not restarted.
        if (!isRunning()) {
            for (SingleCircleDrawable circle : this.circles) {
                if (circle != null) {
                    circle.start();
                }
            }
        }
    }

    @Override // android.graphics.drawable.Animatable
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "304b95fa23501a5574f2a6d6dd6ce5da", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "304b95fa23501a5574f2a6d6dd6ce5da");
            return;
        }
        // Stops every circle once any one is running; when none runs the call does nothing.
        if (isRunning()) {
            for (SingleCircleDrawable circle : this.circles) {
                circle.stop();
            }
        }
    }

    @Override // android.graphics.drawable.Animatable
    public boolean isRunning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99704cd49afb5d084075406eccd0bd6a", 5188146770730811392L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99704cd49afb5d084075406eccd0bd6a")).booleanValue();
        }
        // Returns true as soon as one circle runs, so the list counts as running until the last
        // circle stops.
        for (SingleCircleDrawable drawable : this.circles) {
            if (drawable.isRunning()) {
                return true;
            }
        }
        return false;
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, which tells the framework that some pixels are partly
        // transparent.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(@NonNull Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "99928c343be8c14d26d51ab5f2bcc98b", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "99928c343be8c14d26d51ab5f2bcc98b");
            return;
        }
        for (SingleCircleDrawable drawable : this.circles) {
            // A circle may transform or clip the canvas; restoring to the saved count keeps that
            // from affecting the next circle.
            int clip = canvas.save();
            drawable.draw(canvas);
            canvas.restoreToCount(clip);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public void onBoundsChange(Rect bounds) {
        if (PatchProxy.isSupport(new Object[]{bounds}, this, changeQuickRedirect, false, "e9a1d4a9209eea0399b4b23f358bd066", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{bounds}, this, changeQuickRedirect, false, "e9a1d4a9209eea0399b4b23f358bd066");
            return;
        }
        super.onBoundsChange(bounds);
        // Every circle gets the same bounds, so all are drawn in one shared rect and overlap.
        for (SingleCircleDrawable circle : this.circles) {
            circle.onBoundsChange(bounds);
        }
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public void invalidateDrawable(@NonNull Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "584b23b76d5d2223a07b85de4067a5f5", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "584b23b76d5d2223a07b85de4067a5f5");
        } else {
            // Any child's invalidation redraws the whole composite, because the circles overlap.
            invalidateSelf();
        }
    }

    /**
     * Scheduling requests from the circles are dropped here and in unscheduleDrawable; only
     * invalidation is forwarded.
     */
    @Override // android.graphics.drawable.Drawable.Callback
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
    }

    /**
     * Alpha set on the composite is ignored and not passed to the circles.
     */
    @Override // android.graphics.drawable.Drawable
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
    }

    /**
     * Color filters are likewise ignored and not passed on.
     */
    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }
}
