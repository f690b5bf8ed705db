package com.meituan.android.yoda.util;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws texts from a left x on the middle line that it was made with; centred on that x instead
 * when made with centred set.
 */
public class RuntimeProvider {
    private final TextDrawer drawer;
    private final Paint paint;
    private final boolean centred;

    public RuntimeProvider(Paint paint, float centerY, boolean centred) {
        this.paint = paint;
        this.drawer = new TextDrawer(paint, centerY);
        this.centred = centred;
    }

    public void drawText(String text, float x, Canvas canvas) {
        if (text == null || text.isEmpty()) {
            return;
        }
        drawer.draw(text, centred ? x : x + paint.measureText(text) / 2f, canvas);
    }
}
