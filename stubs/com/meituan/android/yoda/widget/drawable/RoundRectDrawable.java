package com.meituan.android.yoda.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Yoda SDK's round-rectangle drawable: a rounded rectangle in one colour, filled,
 * or outlined when {@link #stroke} is set; with {@link #rightDirection} a right-pointing arrow
 * (a chevron) in its stroke instead, as beside a picker.
 */
public class RoundRectDrawable extends Drawable {
    public boolean stroke;
    public boolean rightDirection;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float radius;

    public RoundRectDrawable setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public RoundRectDrawable setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public RoundRectDrawable setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (rightDirection) {
            paint.setStyle(Paint.Style.STROKE);
            rect.set(getBounds());
            float w = rect.width() / 2;
            float h = rect.height() / 2;
            canvas.drawLine(rect.centerX() - w / 2, rect.centerY() - h, rect.centerX() + w / 2, rect.centerY(), paint);
            canvas.drawLine(rect.centerX() + w / 2, rect.centerY(), rect.centerX() - w / 2, rect.centerY() + h, paint);
            return;
        }
        paint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL);
        float inset = stroke ? paint.getStrokeWidth() / 2 : 0;
        rect.set(getBounds());
        rect.inset(inset, inset);
        canvas.drawRoundRect(rect, radius, radius, paint);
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
