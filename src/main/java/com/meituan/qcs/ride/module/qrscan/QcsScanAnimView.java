/*
 * Outlines a rectangle and, while scanning, sweeps a line from its top toward its bottom every two
 * seconds. The setters only change state and request a redraw. onDraw does the drawing and, while
 * scanning is on, schedules its own next frame.
 */
package com.meituan.qcs.ride.module.qrscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the frame of the scan area and a line that sweeps down it while scanning.
 */
public class QcsScanAnimView extends View {
    private static final long SWEEP_MILLIS = 2000L;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect rect;
    private boolean scanning;
    private long startTime;

    public QcsScanAnimView(Context context) {
        this(context, null);
    }

    public QcsScanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
        framePaint.setColor(Color.WHITE);
        linePaint.setColor(Color.rgb(0xFF, 0xC3, 0x00));
        linePaint.setStrokeWidth(6f);
    }

    public void setRect(Rect rect) {
        // Copied, so later edits to the caller's Rect do not move the frame.
        this.rect = rect == null ? null : new Rect(rect);
        invalidate();
    }

    public Rect getRect() {
        return rect;
    }

    public void startScan() {
        scanning = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void stopScan() {
        scanning = false;
        invalidate();
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect == null) {
            return;
        }
        canvas.drawRect(rect, framePaint);
        if (scanning) {
            // Elapsed time modulo SWEEP_MILLIS, as a fraction in [0, 1): at 2500 ms, 500 / 2000
            // gives 0.25, a quarter of the way down.
            float progress = ((System.currentTimeMillis() - startTime) % SWEEP_MILLIS) / (float) SWEEP_MILLIS;
            float y = rect.top + progress * rect.height();
            canvas.drawLine(rect.left, y, rect.right, y, linePaint);
            // Once scanning is false, no further frame is requested.
            postInvalidateOnAnimation();
        }
    }
}
