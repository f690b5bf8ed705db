/*
 * Clips a message's children to a rounded rectangle and strokes a border over it, using the
 * ShapeConfig's border. With no shape or no border, the children draw as usual. setShape triggers
 * a redraw.
 */
package com.sankuai.xm.chatkit.widget.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a message's content and clips it to a rounded bubble with a border in the colour of its
 * side ({@link ShapeConfig}).
 */
public class ShapeContainer extends FrameLayout {
    private ShapeConfig shape;
    /**
     * Reused on every draw; dispatchDraw resets the path and bounds each pass.
     */
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ShapeContainer(Context context) {
        this(context, null);
    }

    public ShapeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setShape(ShapeConfig shape) {
        this.shape = shape;
        invalidate();
    }

    public ShapeConfig getShape() {
        return shape;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        ShapeConfig.ShapeBorderConfig border = shape == null ? null : shape.getBorder();
        if (border == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The top edge starts at offsetY, so with offsetY 10 on a 100px-tall view the bubble spans
        // y 10 to 100 and nothing above it is drawn.
        bounds.set(0, border.offsetY, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, border.cornerRadius, border.cornerRadius, Path.Direction.CW);
        // The clip is restored before the border is drawn, so it applies only to the children and
        // not to the stroke or later drawing.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        if (border.borderWidth > 0) {
            // A stroke is centred on its path, so insetting by half its width keeps it inside the
            // bubble: a 4px border moves each edge in by 2px.
            float half = border.borderWidth / 2;
            bounds.inset(half, half);
            borderPaint.setStrokeWidth(border.borderWidth);
            borderPaint.setColor(border.borderColor);
            canvas.drawRoundRect(bounds, border.cornerRadius, border.cornerRadius, borderPaint);
        }
    }
}
