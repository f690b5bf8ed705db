package com.meituan.android.yoda.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.interfaces.Releasable;

/**
 * Stand-in for the Yoda SDK's loading (refresh) drawable: a ring in one colour; while loading, a
 * quarter of it is left open.
 */
public class LoadingDrawable extends Drawable implements Releasable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean loading;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
    }

    public LoadingDrawable setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidateSelf();
    }

    @Override
    public void release() {
        setLoading(false);
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        rect.inset(paint.getStrokeWidth(), paint.getStrokeWidth());
        canvas.drawArc(rect, 0, loading ? 270 : 360, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
