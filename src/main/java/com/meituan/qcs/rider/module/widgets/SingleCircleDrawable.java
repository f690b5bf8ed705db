package com.meituan.qcs.rider.module.widgets;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * One ring that grows from the centre of its bounds out to its radius while it fades, over and
 * over, after a start delay. With no radius set it grows to the largest circle that fits the
 * bounds; with no size (the ring's thickness, in px) set it uses 4 px.
 */
public class SingleCircleDrawable extends Drawable implements Animatable {
    private static final long DURATION = 1500L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float progress;
    private int size;

    public SingleCircleDrawable(@ColorInt int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        setThickness(4);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    public void setColor(@ColorInt int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setStartDelay(long delay) {
        animator.setStartDelay(delay);
    }

    /** Same as setStartDelay; MultiCircleDrawable calls it when its stagger changes. */
    public void updateStartDelay(long delay) {
        setStartDelay(delay);
    }

    /** The outer radius in px that the ring grows to. */
    public void setSize(int size) {
        this.size = size;
        invalidateSelf();
    }

    public void setRadius(int radius) {
        setSize(radius);
    }

    public void setThickness(int thickness) {
        paint.setStrokeWidth(thickness);
        invalidateSelf();
    }

    public void setStrokeWidth(int strokeWidth) {
        setThickness(strokeWidth);
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
        progress = 0f;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isStarted();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || !isRunning()) {
            return;
        }
        float max = size > 0 ? size : Math.min(bounds.width(), bounds.height()) / 2f;
        int alpha = paint.getAlpha();
        paint.setAlpha((int) (alpha * (1f - progress)));
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), max * progress, paint);
        paint.setAlpha(alpha);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
