/*
 * Draws a card-scanning overlay: a translucent mask around a frame rectangle, an optional border,
 * eight corner bars, and a scan line that sweeps across the frame in a loop. The caller supplies
 * the frame with setRect, and nothing is drawn until then. Each onDraw starts the sweep animator
 * for the current direction if it is not already running, and the animator's listener writes
 * scanOffset and invalidates, which drives the next onDraw. Switching the horizontal flag makes
 * the next draw stop the old animator before starting the other, and stopScan or detaching from
 * the window ends the loop.
 */
package com.meituan.android.edfu.cardscanner.common.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.meituan.android.edfu.cardscanner.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AnimationView extends View {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * One full sweep across the frame takes four seconds before the animator restarts from zero.
     */
    private static final long ANIMATION_DURATION = 4000L;

    /**
     * Colour of the exterior of the camera view.
     */
    private int maskColor;
    /**
     * Scan line drawn when horizontal is true; it spans the frame's width and moves down.
     */
    private Drawable lineDrawable;
    /**
     * Rectangle showing area where photo will be taken from.
     */
    private Rect frameRect;

    private Paint paint;
    /**
     * Reused on every draw to hold the line's bounds, so onDraw allocates no Rect of its own.
     */
    private Rect lineBounds;
    /**
     * How far, in pixels, the scan line reaches relative to the frame: past left and right for the
     * downward sweep, and inside top and bottom for the sideways one.
     */
    private int lineExtent;

    /**
     * Size of arms of corner in pixels.
     */
    private int cornerLength;
    /**
     * Thickness of corner drawings.
     */
    private int cornerThickness;

    /**
     * Thickness of border in pixels.
     */
    private int borderWidth;
    /**
     * Colour of border.
     */
    private int borderColor;
    /**
     * Show or hide border.
     */
    private boolean borderEnabled;
    /**
     * Full thickness of the scan line, which is centred on the current position, so integer
     * halving can trim a pixel: 15 px gives 7 on each side, a 14 px line.
     */
    private int lineThickness;
    /**
     * Current distance of the line from the frame's top edge, or from its right edge in the
     * sideways mode; written by the animator's listener and read by onDraw.
     */
    private int scanOffset;

    /**
     * Scan line used when horizontal is false; it spans the frame's height and moves from right to
     * left.
     */
    private Drawable horizontalLineDrawable;
    /**
     * Vertical distance, in pixels, by which the corner marks are moved inward from the frame's
     * top and bottom edges.
     */
    private int cornerOffset;
    /**
     * Horizontal distance, in pixels, by which the corner marks are moved inward from the frame's
     * left and right edges.
     */
    private int cornerInset;
    private boolean drawCornerEnabled;
    private int cornerColor;
    private int initialOffset;
    /**
     * The one running sweep, or null when none runs; stopScan clears it.
     */
    private ValueAnimator scanAnimator;
    /**
     * These two flags record which sweep is running; at most one is true, since each start method
     * stops the other first.
     */
    private boolean verticalRunning;
    private boolean horizontalRunning;
    /**
     * True makes the line travel downward and false makes it travel leftward; the next onDraw
     * reads it to pick the sweep.
     */
    private boolean horizontal;
    private boolean drawLine;

    /**
     * Sets defaults, converting each dp size to pixels with the current density, and is the only
     * constructor, so it needs the two-argument form used by layout inflation. When
     * PatchProxy.isSupport reports a replacement for this method, the call goes to accessDispatch
     * and the body is skipped; the same guard opens the other methods.
     */
    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "f79fcdb2c286f5d400b9fa6792afd5f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "f79fcdb2c286f5d400b9fa6792afd5f9");
            return;
        }
        drawCornerEnabled = true;
        horizontal = true;
        drawLine = true;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.card_color_black_60);
        horizontalLineDrawable = resources.getDrawable(R.drawable.card_scanner_horizontal_line);
        lineDrawable = resources.getDrawable(R.drawable.card_scanner_line);
        lineBounds = new Rect();
        lineThickness = dpToPx(5);
        lineExtent = dpToPx(6);
        cornerThickness = dpToPx(2);
        cornerLength = dpToPx(20);
        borderWidth = dpToPx(1);
        cornerOffset = dpToPx(16);
        cornerInset = dpToPx(25);
        borderEnabled = false;
        cornerColor = getResources().getColor(R.color.card_corner);
        borderColor = Color.WHITE;
        initialOffset = dpToPx(10);
    }


    /**
     * Starts an endless downward sweep whose value runs from 0 to the frame height, and does
     * nothing for a null rect. A running sideways sweep is stopped first, while a running downward
     * sweep is kept, which lets onDraw call this on every frame without restarting the loop.
     */
    private void startVerticalScan(final Rect rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, patchRedirect, false, "ddee6727972236266f8dfd3b7fe93fc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rect}, this, patchRedirect, false, "ddee6727972236266f8dfd3b7fe93fc8");
            return;
        }
        if (rect == null) {
            return;
        }
        if (horizontalRunning) {
            stopScan();
        }
        if (verticalRunning) {
            return;
        }
        // The range is fixed here from the frame height; a later setRect does not change it until
        // stopScan lets a new sweep begin.
        scanAnimator = ValueAnimator.ofInt(0, rect.bottom - rect.top);
        scanAnimator.setDuration(ANIMATION_DURATION);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "c7a5abc3d8221940c372ac56d568a8e8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "c7a5abc3d8221940c372ac56d568a8e8");
                    return;
                }
                // The final value equals the height, and wrapping it to 0 keeps the line off the
                // frame's bottom edge: a 300 px frame draws at 0 rather than 300.
                scanOffset = (Integer) animation.getAnimatedValue();
                if (scanOffset >= rect.bottom - rect.top) {
                    scanOffset = 0;
                }
                // Requests a redraw so onDraw shows the line at the new offset.
                invalidate();
            }
        });
        scanAnimator.start();
        verticalRunning = true;
    }

    /**
     * Same as startVerticalScan, but the value runs from 0 to the frame width, and a running
     * downward sweep is stopped first.
     */
    private void startHorizontalScan(final Rect rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, patchRedirect, false, "d3c8ddd0ffe3b1efd4ad37aeee754ea4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rect}, this, patchRedirect, false, "d3c8ddd0ffe3b1efd4ad37aeee754ea4");
            return;
        }
        if (rect == null) {
            return;
        }
        if (verticalRunning) {
            stopScan();
        }
        if (horizontalRunning) {
            return;
        }
        scanAnimator = ValueAnimator.ofInt(0, rect.right - rect.left);
        scanAnimator.setDuration(ANIMATION_DURATION);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "7d8ad54aafec65937cfce7df7cff0268", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "7d8ad54aafec65937cfce7df7cff0268");
                    return;
                }
                // A value equal to the width is drawn as 0, so the line never sits on the frame's
                // left edge.
                scanOffset = (Integer) animation.getAnimatedValue();
                if (scanOffset >= rect.right - rect.left) {
                    scanOffset = 0;
                }
                invalidate();
            }
        });
        scanAnimator.start();
        horizontalRunning = true;
    }


    /**
     * Stops the endless animator so it no longer invalidates a view that has left the window.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "10312ca61da2caa86b85ca8f7f040e0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "10312ca61da2caa86b85ca8f7f040e0a");
            return;
        }
        super.onDetachedFromWindow();
        stopScan();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "acb490fcbc7b1d1013929def731e481e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "acb490fcbc7b1d1013929def731e481e");
            return;
        }
        if (frameRect == null) {
            return;
        }
        if (horizontal) {
            startVerticalScan(frameRect);
        } else {
            startHorizontalScan(frameRect);
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setColor(maskColor);
        // Draw shaded area.
        canvas.drawRect(0, 0, width, frameRect.top, paint);
        // The four bands leave the frame open; the +1 keeps the frame's right column and bottom
        // row unshaded, so the clear area is right-left+1 wide and bottom-top+1 tall.
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom + 1, paint);
        canvas.drawRect(frameRect.right + 1, frameRect.top, width, frameRect.bottom + 1, paint);
        canvas.drawRect(0, frameRect.bottom + 1, width, height, paint);
        if (borderEnabled) { // Draw border.
            // Each bar is borderWidth thick and drawn against the frame's edge, and each runs
            // borderWidth past the frame's ends so the bars meet at the corners.
            paint.setColor(borderColor);
            // Left
            canvas.drawRect(frameRect.left - borderWidth, frameRect.top - borderWidth, frameRect.left, frameRect.bottom + borderWidth, paint);
            // Top
            canvas.drawRect(frameRect.left - borderWidth, frameRect.top - borderWidth, frameRect.right + borderWidth, frameRect.top, paint);
            // Right
            canvas.drawRect(frameRect.right, frameRect.top - borderWidth, frameRect.right + borderWidth, frameRect.bottom + borderWidth, paint);
            // Bottom
            canvas.drawRect(frameRect.left - borderWidth, frameRect.bottom, frameRect.right + borderWidth, frameRect.bottom + borderWidth, paint);
        }
        if (drawCornerEnabled) { // Draw corners.
            // Each corner is two bars forming an L, moved inward by cornerInset horizontally and
            // cornerOffset vertically. At density 1 with the defaults (thickness 2, length 20,
            // inset 25, offset 16), the top-left horizontal bar spans x left+23 to left+43 and y
            // top+14 to top+16, and its vertical bar spans x left+23 to left+25 and y top+14 to
            // top+34.
            paint.setColor(cornerColor);
            // Top left
            canvas.drawRect(frameRect.left - cornerThickness + cornerInset, frameRect.top - cornerThickness + cornerOffset, frameRect.left + cornerLength - cornerThickness + cornerInset, frameRect.top + cornerOffset, paint);
            canvas.drawRect(frameRect.left - cornerThickness + cornerInset, frameRect.top - cornerThickness + cornerOffset, frameRect.left + cornerThickness - cornerThickness + cornerInset, frameRect.top + cornerLength - cornerThickness + cornerOffset, paint);
            // Top right
            canvas.drawRect(frameRect.right - cornerLength + cornerThickness - cornerInset, frameRect.top - cornerThickness + cornerOffset, frameRect.right + cornerThickness - cornerInset, frameRect.top + cornerOffset, paint);
            canvas.drawRect(frameRect.right - cornerInset, frameRect.top - cornerThickness + cornerOffset, frameRect.right + cornerThickness - cornerInset, frameRect.top + cornerLength - cornerThickness + cornerOffset, paint);
            // Bottom left
            canvas.drawRect(frameRect.left - cornerThickness + cornerInset, frameRect.bottom - cornerLength + cornerThickness - cornerOffset, frameRect.left + cornerInset, frameRect.bottom + cornerThickness - cornerOffset, paint);
            canvas.drawRect(frameRect.left - cornerThickness + cornerInset, frameRect.bottom - cornerOffset, frameRect.left + cornerLength - cornerThickness + cornerInset, frameRect.bottom + cornerThickness - cornerOffset, paint);
            // Bottom right
            canvas.drawRect(frameRect.right - cornerLength + cornerThickness - cornerInset, frameRect.bottom - cornerOffset, frameRect.right + cornerThickness - cornerInset, frameRect.bottom + cornerThickness - cornerOffset, paint);
            canvas.drawRect(frameRect.right - cornerInset, frameRect.bottom - cornerLength + cornerThickness - cornerOffset, frameRect.right + cornerThickness - cornerInset, frameRect.bottom + cornerThickness - cornerOffset, paint);
        }
        // The line box is centred on the current offset: for the downward sweep its vertical
        // centre is top+scanOffset, and for the sideways sweep its horizontal centre is
        // right-scanOffset.
        if (drawLine) {
            if (horizontal) {
                lineBounds.set(frameRect.left - lineExtent, frameRect.top + scanOffset - lineThickness / 2,
                        frameRect.right + lineExtent, frameRect.top + lineThickness / 2 + scanOffset);
                lineDrawable.setBounds(lineBounds);
                lineDrawable.draw(canvas);
            } else {
                lineBounds.set(frameRect.right - scanOffset - lineThickness / 2, frameRect.top + lineExtent,
                        frameRect.right - scanOffset + lineThickness / 2, frameRect.bottom - lineExtent);
                horizontalLineDrawable.setBounds(lineBounds);
                horizontalLineDrawable.draw(canvas);
            }
        }
    }

    /**
     * @param rect Rectangle showing frame. Co-ordinates relative to view co-ordinates.
     */
    public void setRect(Rect rect) {
        // Stores the frame reference and does not redraw, so call redraw afterwards if the view is
        // already shown. A running sweep keeps the size it started with.
        this.frameRect = rect;
    }

    /**
     * Cancels and ends the current animator, drops it and clears both running flags, and does
     * nothing when no sweep exists. Because onDraw starts a sweep whenever none runs, the line
     * resumes at the next draw unless the view stops being drawn.
     */
    public void stopScan() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c8fede07c11a5ce26c1f7a05f5e3a758", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c8fede07c11a5ce26c1f7a05f5e3a758");
            return;
        }
        if (scanAnimator == null) {
            return;
        }
        scanAnimator.cancel();
        scanAnimator.end();
        scanAnimator = null;
        verticalRunning = false;
        horizontalRunning = false;
    }

    public void setDrawLine(boolean drawLine) {
        // Only hides or shows the line; the sweep animator keeps running and invalidating either
        // way.
        this.drawLine = drawLine;
    }


    public void redraw() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "770e692921832ba143ae5a676f8f4643", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "770e692921832ba143ae5a676f8f4643");
            return;
        }
        // Public route to invalidate, for use after setRect or the setters below, none of which
        // redraw on their own.
        invalidate();
    }

    //////////////////////////////////public method////////////////////////////////

    /**
     * 设置是否显示边框，默认不显示
     */
    public void setBorderEnable(boolean enable) {
        this.borderEnabled = enable;
    }


    /**
     * 设置边框颜色
     */
    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    /**
     * 设置边角颜色
     */
    public void setCornerColor(int color) {
        this.cornerColor = color;
    }

    /**
     * 设置是否绘制边角
     */
    public void setEnableDrawCorner(boolean enable) {
        this.drawCornerEnabled = enable;
    }

    /**
     * Takes effect at the next draw, which stops the running sweep and starts the other direction
     * from zero.
     */
    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /**
     * 设置边角与边框的两个方向上距离
     */
    public void setCornerInsets(int horizontalInset, int verticalInset) {
        // Values are taken as pixels, while the defaults were converted from dp; the first goes to
        // cornerInset, the second to cornerOffset.
        this.cornerInset = horizontalInset;
        this.cornerOffset = verticalInset;
    }

    /**
     * 刷新view，重新绘制
     */
    @Override
    public void invalidate() {
        // Overridden only so the call can be routed through PatchProxy; otherwise it defers to
        // View.invalidate.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e202b50b5a24fe9e912a2eea5cb2d996", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e202b50b5a24fe9e912a2eea5cb2d996");
            return;
        }
        super.invalidate();
    }

    /**
     * Multiplies by the screen density and truncates toward zero: 5 dp at density 2.75 gives
     * 13.75, returned as 13.
     */
    public int dpToPx(int i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, patchRedirect, false, "43b0b9091d3fd3d8f3da7296dc019e3c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{i}, this, patchRedirect, false, "43b0b9091d3fd3d8f3da7296dc019e3c");
        }
        return (int) (i * getResources().getDisplayMetrics().density);
    }
}
