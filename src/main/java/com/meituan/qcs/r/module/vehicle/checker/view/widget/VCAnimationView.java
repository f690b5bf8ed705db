/*
 * Draws an animated scan line sweeping down inside a rectangle, over a dimming layer with a
 * rounded-corner hole cut at that rectangle. setRect must be called first: it scales the scan-line
 * image to the rectangle's width and builds two screen-sized masks, and until then onDraw draws
 * nothing. The first draw starts an endless ValueAnimator whose updates move scanOffset and
 * invalidate the view, so drawing and animation drive each other. stopAnimation, also run on
 * detach, cancels the animator and lets the next draw start a fresh one.
 */
package com.meituan.qcs.r.module.vehicle.checker.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.meituan.qcs.r.module.vehicle.checker.R;
import com.meituan.qcs.r.module.vehicle.checker.base.utils.ScreenUtils;

public class VCAnimationView extends View {

    private static final long ANIMATION_DURATION = 2000;

    private int width;
    private int screenHeight;
    private int screenWidth;
    private int maxScanHeight;
    private int scaledHeight;

    /**
     * Distance in pixels from rect.top to the lower edge of the visible scan-line slice; the
     * animator writes it and onDraw reads it.
     */
    private int scanOffset;

    private Paint maskPaint;
    private Paint holePaint;

    private Bitmap scanlineImage;
    private Bitmap scanlineBitmap;
    private Bitmap roundRectMask;
    private Bitmap rectMask;

    private Rect rect;
    private Rect srcRect;
    private Rect dstRect;

    private RectF roundRect;

    private ValueAnimator animator;
    /**
     * Guards startAnimation, which onDraw calls on every frame, so only one animator runs until
     * stopAnimation clears the flag.
     */
    private boolean animating;

    public VCAnimationView(Context context, AttributeSet set) {
        super(context, set);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(getResources().getColor(R.color.color_a3000000));

        scanlineImage = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_image_scanline);

        maxScanHeight = ScreenUtils.dpToPx(context, 97);
        Point screenSize = ScreenUtils.getScreenInfo(context).screenSize;
        screenHeight = screenSize.y;
        screenWidth = screenSize.x;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (rect == null) {
            return;
        }
        startAnimation(rect);

        // Shows the bottom min(scanOffset, scaledHeight) rows of the scaled image, ending at
        // rect.top + scanOffset, so the line grows in from the top and then slides down. With
        // scaledHeight 300 and rect.top 100, offset 120 draws source rows 180–300 at 100–220, and
        // offset 500 draws rows 0–300 at 300–600.
        srcRect = new Rect(0, scaledHeight - Math.min(scanOffset, scaledHeight), width, scaledHeight);
        dstRect = new Rect(rect.left, rect.top + scanOffset - Math.min(scanOffset, scaledHeight), rect.right,
                rect.top + scanOffset);
        canvas.drawBitmap(scanlineBitmap, srcRect, dstRect, maskPaint);

        // Inside this layer the rounded mask is drawn first, then the full-screen mask with
        // SRC_OUT keeps the dim colour only where the rounded rectangle is absent, leaving a clear
        // hole over rect.
        canvas.saveLayer(0, 0, screenHeight, screenHeight, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(roundRectMask, 0, 0, holePaint);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(rectMask, 0, 0, holePaint);
    }

    private Bitmap createRoundRectBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRoundRect(roundRect, 16, 16, maskPaint);
        return bitmap;
    }

    private Bitmap createRectBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(new RectF(0, 0, screenWidth, screenHeight), maskPaint);
        return bitmap;
    }

    private void startAnimation(final Rect rect) {
        if (rect == null) {
            return;
        }
        if (animating) {
            return;
        }
        // Sweeps from 0 to the height of the rect given at start; a later setRect keeps that
        // height until stopAnimation resets animating.
        animator = ValueAnimator.ofInt(0, rect.bottom - rect.top);
        animator.setDuration(ANIMATION_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanOffset = (int) animation.getAnimatedValue();
                // The final value equals the full height, so it is drawn as 0, matching the
                // restart of the next cycle.
                if (scanOffset >= rect.bottom - rect.top) {
                    scanOffset = 0;
                }
                invalidate();
            }
        });
        animator.start();
        animating = true;
    }

    public void stopAnimation() {
        if (animator == null) {
            return;
        }
        animator.cancel();
        animator.end();
        animator = null;
        animating = false;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public void setRect(Rect rect){
        this.rect = rect;
        roundRect = new RectF();
        roundRect.set(this.rect);

        width = rect.right - rect.left;
        // The line's height is fixed at 97 dp whatever the rect height; the min() in onDraw keeps
        // the drawn slice between rect.top and rect.top + scanOffset.
        scaledHeight = maxScanHeight;
        scanlineBitmap = Bitmap.createScaledBitmap(scanlineImage, width, scaledHeight, true);

        // Both masks span the whole screen in ARGB_4444 and are rebuilt on every setRect call.
        roundRectMask = createRoundRectBitmap();
        rectMask = createRectBitmap();
    }
}
