package com.meituan.android.yoda.util;

import android.text.TextPaint;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Keeps a page title on one line: a task, posted once the layout is done, that measures the text
 * with the title's paint and shrinks its size until it fits the width its parent gives it.
 */
public final class TextHighlighter {
    private static final float MIN_TEXT_SIZE_PX = 10f;

    private TextHighlighter() {
    }

    public static Runnable createTask(ViewGroup parent, TextView label, String text) {
        return () -> {
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (width <= 0) {
                return;
            }
            TextPaint paint = new TextPaint(label.getPaint());
            float size = label.getTextSize();
            while (size > MIN_TEXT_SIZE_PX && paint.measureText(text) > width) {
                size -= 1f;
                paint.setTextSize(size);
            }
            if (size != label.getTextSize()) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        };
    }
}
