package com.meituan.android.yoda.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws one text centred on a point: horizontally on the x it is given, vertically on the middle
 * line that it was made with.
 */
public class TextDrawer {
    private final Paint paint;
    private final float centerY;
    private final Rect bounds = new Rect();

    public TextDrawer(Paint paint, float centerY) {
        this.paint = paint;
        this.centerY = centerY;
    }

    public void draw(String text, float centerX, Canvas canvas) {
        if (text == null || text.isEmpty()) {
            return;
        }
        paint.getTextBounds(text, 0, text.length(), bounds);
        float x = centerX - paint.measureText(text) / 2f;
        float y = centerY + bounds.height() / 2f - bounds.bottom;
        canvas.drawText(text, x, y, paint);
    }
}
