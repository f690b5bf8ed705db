/*
 * Shows a work-on or work-off scene image and switches between them with a circular reveal that
 * grows from a point two-thirds of the way down the view. setSceneState loads the new image into
 * an overlay ImageView and starts a 400 ms animator. Each frame of that animator stores a radius
 * and invalidates the view, and drawChild clips the overlay to a circle of that radius. When the
 * animator ends, the base ImageView is set to the same scene and the overlay is hidden; the
 * listener is told at both start and end. The two images are only found in onFinishInflate, and
 * the circle centre and final radius are only set in onSizeChanged.
 */
package com.meituan.taxi.android.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;

import java.util.Calendar;

/**
 * Animate View will refresh when sceneState changed.
 */
public class AnimateScenesView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last measured size, set in onSizeChanged; both are 0 until the first size change.
     */
    private int width;
    private int height;
    /**
     * Centre of the reveal circle: half the width across and 66 percent of the height down,
     * truncated to int.
     */
    private int centerX;
    private int centerY;
    /**
     * Current clip radius of the overlay image. The animator writes it on each frame and drawChild
     * reads it; at 0 the circle clips the overlay away completely.
     */
    private float revealRadius = 0.0f;
    /**
     * Created on the first overlay draw, then reset and refilled on each frame rather than
     * allocated again.
     */
    private Path clipPath;
    /**
     * Base image that holds the settled scene and is drawn without any clipping.
     */
    public ImageView scenesImage;

    private SceneChangeListener sceneListener;

    private ValueAnimator revealAnimator;
    /**
     * Overlay image (id iv_animate) that carries the incoming scene during a reveal. It is visible
     * only from animation start until showFinalScene hides it.
     */
    private ImageView animateImage;

    /**
     * Scene the view is moving to or showing. It stays null until the first setSceneState, and
     * showFinalScene treats null as work-off.
     */
    public SceneState sceneState;
    public int sceneIndex;

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the annotation.
     * Every constructor ends in initAnimators.
     */
    @TargetApi(21)
    public AnimateScenesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAnimators();
    }

    public AnimateScenesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }

    public AnimateScenesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public AnimateScenesView(Context context) {
        super(context);
        initAnimators();
    }

    /**
     * Builds the single reveal animator for this view. When this runs from a constructor, width is
     * still 0, so the range stays 0 to 0 until onSizeChanged sets the real end radius.
     */
    private void initAnimators() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8419)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8419);
        } else {
            revealAnimator = ValueAnimator.ofFloat(0, width);
            revealAnimator.setDuration(400);
            revealAnimator.setInterpolator(new LinearInterpolator());

            revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 8520)) {
                        PatchProxy.accessDispatchVoid(new Object[]{animation}, this, changeQuickRedirect, false, 8520);
                        return;
                    }
                    // Storing the radius and invalidating makes drawChild redraw the overlay
                    // through a circle of the new size.
                    revealRadius = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });

            revealAnimator.addListener(new Animator.AnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onAnimationStart(Animator animation) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 8515)) {
                        PatchProxy.accessDispatchVoid(new Object[]{animation}, this, changeQuickRedirect, false, 8515);
                    } else {
                        // The overlay becomes visible only now, after setSceneState has loaded its
                        // image. The old scene therefore stays in place under a circle that starts
                        // at radius 0.
                        animateImage.setVisibility(VISIBLE);
                        if (sceneListener != null) {
                            sceneListener.onSceneStart(sceneState);
                        }
                    }
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 8516)) {
                        PatchProxy.accessDispatchVoid(new Object[]{animation}, this, changeQuickRedirect, false, 8516);
                    } else {
                        // The base image takes the new scene before listeners hear onSceneEnd, so
                        // they find the final state already on screen.
                        showFinalScene();

                        if (sceneListener != null) {
                            sceneListener.onSceneEnd(sceneState);
                        }
                    }
                }

                @Override
                public final void onAnimationCancel(Animator animation) {

                }

                @Override
                public final void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    // Hides the reveal layer and shows the current scene in the base image.
    private void showFinalScene() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8426)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8426);
        } else {
            animateImage.setVisibility(GONE);

            // WORK_ON picks the day or night image by the current hour; WORK_OFF or a null state
            // uses img_work_off.
            int resId = getWorkOnDrawable();
            if (sceneState != SceneState.WORK_ON) {
                resId = R.drawable.img_work_off;
            }

            scenesImage.setImageResource(resId);
        }
    }

    /**
     * True from 07:00 up to 18:59 in the device's default time zone. At 19:00 or 06:59 it returns
     * false.
     */
    public static boolean isDaytime() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8428)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8428)).booleanValue();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            return hour >= 7 && hour < 19;
        }
    }

    /**
     * The hour is checked on every call and nothing is cached; setSceneState and showFinalScene
     * each call this separately.
     */
    public final int getWorkOnDrawable() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8427)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8427)).intValue();
        } else {
            return isDaytime() ? R.drawable.img_day_work_on : R.drawable.img_night_work_on;
        }
    }

    /**
     * While a reveal is running, requests are dropped rather than queued, and a request for the
     * current state still replays the reveal. Example: WORK_ON at 20:00 loads img_night_work_on
     * into the overlay and grows it over the old image.
     */
    public final void setSceneState(SceneState state) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 8424)) {
            PatchProxy.accessDispatchVoid(new Object[]{state}, this, changeQuickRedirect, false, 8424);
        } else if (!revealAnimator.isRunning()) {
            this.sceneState = state;

            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8425)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8425);
            } else {
                int resId = getWorkOnDrawable();
                if (sceneState != SceneState.WORK_ON) {
                    resId = R.drawable.img_work_off;
                }

                // Only the overlay gets the new image here; the base image keeps the old scene
                // until the animation ends.
                animateImage.setImageResource(resId);

                revealAnimator.start();
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{canvas, child, Long.valueOf(drawingTime)}, this, changeQuickRedirect, false, 8431)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{canvas, child, Long.valueOf(drawingTime)}, this, changeQuickRedirect, false, 8431)).booleanValue();
        } else if (child.getId() != R.id.iv_animate) {
            return super.drawChild(canvas, child, drawingTime);
        } else {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{canvas, child, Long.valueOf(drawingTime)}, this, changeQuickRedirect, false, 8432)) {
                return ((Boolean)PatchProxy.accessDispatch(new Object[]{canvas, child, Long.valueOf(drawingTime)}, this, changeQuickRedirect, false, 8432)).booleanValue();
            } else {
                // Saving the canvas and then restoring to that count keeps the circular clip from
                // reaching later children.
                int state = canvas.save();
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8433)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8433);
                } else {
                    if (clipPath == null) {
                        clipPath = new Path();
                    } else {
                        clipPath.reset();
                    }
                    clipPath.addCircle(centerX, centerY, revealRadius, Path.Direction.CCW);
                }

                canvas.clipPath(clipPath);
                boolean b = super.drawChild(canvas, child, drawingTime);
                canvas.restoreToCount(state);
                return b;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8418)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8418);
        } else {
            super.onFinishInflate();
            // Inflates widget_animate_scecnes into this view itself, so that layout must supply
            // iv_scenes and iv_animate for the two lookups below to find anything.
            inflate(getContext(), R.layout.widget_animate_scecnes, this);

            scenesImage = (ImageView) findViewById(R.id.iv_scenes);
            animateImage = (ImageView) findViewById(R.id.iv_animate);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)}, this, changeQuickRedirect, false, 8429)) {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)}, this, changeQuickRedirect, false, 8429);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);

            width = w;
            height = h;

            // Example for a 1000 x 600 view: centerX is 500 and centerY is (int) 396.0, which is
            // 396.
            centerX = (int) (w * 0.5f);
            centerY = (int) (h * 0.66f);

            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8430)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8430);
            } else {
                float startRadius = 0.0f;
                // Distance from the centre to a top corner. The top corners are the farthest
                // because centerY lies below mid-height. For 500 and 396 this is about 637.8, so
                // the finished circle covers the whole view.
                float endRadius = (float) Math.sqrt(Math.pow(centerX, 2) + Math.pow(centerY, 2));
                revealAnimator.setFloatValues(startRadius, endRadius);
            }
        }
    }

    /**
     * Holds one listener and replaces any earlier one; passing null turns the callbacks off.
     */
    public void setScenesChangedListener(SceneChangeListener listener) {
        this.sceneListener = listener;
    }

    /**
     * WORK_ON shows a day or night image chosen by the hour, while WORK_OFF always shows
     * img_work_off.
     */
    public enum SceneState {
        WORK_ON,
        WORK_OFF;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * onSceneStart fires when the reveal begins, and onSceneEnd fires after the base image shows
     * the new scene; both receive the view's current sceneState.
     */
    public interface SceneChangeListener {

        void onSceneStart(SceneState state);

        void onSceneEnd(SceneState sceneState);

    }

}
