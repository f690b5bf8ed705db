/*
 * Clips the view's drawing to a rounded rectangle as large as the view before the image is drawn.
 */
package com.meituan.qcs.commonpush.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rounded rectangle of the given corner radius (px).
 */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private int roundCorners;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundCorners(int roundCorners) {
        this.roundCorners = roundCorners;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero or less leaves the drawing unclipped.
        if (roundCorners > 0) {
            clip.reset();
            // The path is rebuilt on every draw so that it follows size changes and a new radius.
            bounds.set(0, 0, getWidth(), getHeight());
            clip.addRoundRect(bounds, roundCorners, roundCorners, Path.Direction.CW);
            // The clip is set before super.onDraw so the image is drawn inside the rounded shape.
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
