/*
 * Samples a data source with a runnable that reposts itself on the view's message queue, so
 * sampling and drawing both run on the main thread and share the point list. Attaching to a window
 * starts the loop and detaching stops it. Each new point triggers a redraw, and onDraw joins the
 * points with line segments.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A real-time line chart: while it is shown it asks its data source for a point every interval,
 * keeps the latest points and draws them as a line from left to right (a value of 100 at the top),
 * with the newest point's label.
 */
public class CardiogramView extends View {

    /** Gives the chart its next point. */
    public interface DataSource {
        DataPoint getDataPoint();
    }

    /**
     * Caps the list and fixes the horizontal spacing: points spread over MAX_POINTS - 1 gaps, so
     * the line reaches the right edge only once the list is full.
     */
    private static final int MAX_POINTS = 60;

    private final List<DataPoint> points = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DataSource dataSource;
    private int interval = 1000;
    private boolean running;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            // Once stopped, the runnable returns without reposting, which ends the loop even if a
            // run was already queued.
            if (!running) {
                return;
            }
            if (dataSource != null) {
                DataPoint point = dataSource.getDataPoint();
                if (point != null) {
                    points.add(point);
                    if (points.size() > MAX_POINTS) {
                        // The oldest point is dropped and recycled, so at most 60 are kept.
                        points.remove(0).recycle();
                    }
                    invalidate();
                }
            }
            // Reposts even when no point arrived, so the source is simply asked again next
            // interval.
            postDelayed(this, interval);
        }
    };

    public CardiogramView(Context context) {
        this(context, null);
    }

    public CardiogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
        linePaint.setStrokeWidth(3f);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(28f);
    }

    public void setInterval(int interval) {
        // Zero or negative falls back to 1000 ms; a new value applies from the next reschedule.
        this.interval = interval > 0 ? interval : 1000;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void clear() {
        for (DataPoint point : points) {
            point.recycle();
        }
        points.clear();
        invalidate();
    }

    public void start() {
        // Removing pending runs first keeps repeated start calls from running two loops.
        removeCallbacks(sampler);
        running = true;
        post(sampler);
    }

    public void stop() {
        running = false;
        removeCallbacks(sampler);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = points.size();
        if (count == 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        // Example: width 590 gives step 10, so 30 points draw up to x 290.
        float step = width / (MAX_POINTS - 1);
        for (int i = 1; i < count; i++) {
            canvas.drawLine((i - 1) * step, y(points.get(i - 1), height), i * step, y(points.get(i), height), linePaint);
        }
        DataPoint last = points.get(count - 1);
        if (last.label != null) {
            canvas.drawText(last.label, 4f, labelPaint.getTextSize(), labelPaint);
        }
    }

    private static float y(DataPoint point, float height) {
        float value = Math.max(0f, Math.min(100f, point.value));
        // Clamped to 0..100 and flipped because canvas y grows downward: 25 at height 200 gives
        // 150.
        return height - value / 100f * height;
    }
}
