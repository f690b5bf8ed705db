/*
 * Builds and launches view animations: a spring slide, a value animator for translations, an
 * endless loading spin, and paired fade-and-slide "door" sets. The top and bottom door presets
 * feed fixed offsets, durations and delays into two shared builders, and playAnimationOnView plays
 * any returned set on a view.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import android.animation.ValueAnimator;
import android.support.animation.FloatPropertyCompat;
import android.support.animation.SpringAnimation;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

    /**
     * The spring is configured and returned but not started, so the caller must call start() on
     * it.
     */
    public static SpringAnimation startSpringAnimation(View view, FloatPropertyCompat property, float finalValue, float dampingRatio) {
        SpringAnimation slideAnim = new SpringAnimation(view, property, finalValue);
        // The stiffness is fixed, so only the damping ratio varies between callers, and the spring
        // starts with zero velocity.
        slideAnim.getSpring().setStiffness(299.62F);
        slideAnim.getSpring().setDampingRatio(dampingRatio);
        slideAnim.setStartVelocity(0);
        return slideAnim;
    }

    /**
     * Starts the animator right away, so the listener begins receiving interpolated values from
     * fromY to toY at once; the caller keeps the returned animator to cancel it.
     */
    public static ValueAnimator startTranslateAnimation(float fromY ,float toY, int duration, PathInterpolator PathInterpolator, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromY, toY);

        animator.addUpdateListener(listener);
        animator.setInterpolator(PathInterpolator);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    public static void startLoadingAnimation(View view, float fromDegrees, float speed) {
        // The rotation covers 10000 * speed degrees over 10,000,000 ms, so speed is about degrees
        // per second: speed 36 from 0 gives 360,000 degrees over 10,000 s, which is 36 degrees per
        // second.
        RotateAnimation rotate = new RotateAnimation(fromDegrees, 10000 * speed,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(10000000);
        // INFINITE repeat plus the linear interpolator keeps the spin going at a steady rate until
        // the view's animation is cleared.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(false);
        view.startAnimation(rotate);
    }

    /**
     * The top door slides from -90 up above its place down to 0 over 250 ms, starting after a 50
     * ms delay.
     */
    public static AnimationSet startTopCloseDoorAnimation() {
        return startCustomCloseDoorAnimation(-90, 0, 250, 50);
    }

    /**
     * The top door opens by sliding from 0 to -90 over 200 ms with no delay.
     */
    public static AnimationSet startTopOpenDoorAnimation() {
        return startCustomOpenDoorAnimation(0, -90, 200, 0);
    }

    /**
     * The bottom door mirrors the top one, using +90, which is below its place.
     */
    public static AnimationSet startBottomCloseDoorAnimation() {
        return startCustomCloseDoorAnimation(90, 0, 250, 50);
    }

    public static AnimationSet startBottomOpenDoorAnimation() {
        return startCustomOpenDoorAnimation(0, 90, 200, 0);
    }

    /**
     * translateffDuration is the start delay of the whole set, not a duration. The fade always
     * lasts 200 ms, whatever translateDuration is.
     */
    public static AnimationSet startCustomCloseDoorAnimation(float fromY, float toY, int translateDuration, int translateffDuration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);

        TranslateAnimation transAnimation = new TranslateAnimation(0.0f, 0.0f, fromY, toY);
        transAnimation.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.6f, 1.0f));
        transAnimation.setDuration(translateDuration);

        // Passing false lets each child keep its own interpolator, so the fade stays linear while
        // the slide uses the path curve.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(transAnimation);
        animationSet.setStartOffset(translateffDuration);

        return animationSet;
    }

    public static AnimationSet startCustomOpenDoorAnimation(float fromY, float toY, int translateDuration, int translateffDuration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);

        TranslateAnimation transAnimation = new TranslateAnimation(0.0f, 0.0f, fromY, toY);
        // This curve starts slowly and leaves at full speed, the reverse of the close curve, which
        // starts fast and eases in.
        transAnimation.setInterpolator(new PathInterpolator(0.4f, 0.0f, 1.0f, 1.0f));
        transAnimation.setDuration(translateDuration);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(transAnimation);
        animationSet.setStartOffset(translateffDuration);
        // Fill-after keeps the view faded out at its end offset; the close set does not set this,
        // so the view returns to normal once that set ends.
        animationSet.setFillAfter(true);

        return animationSet;
    }

    public static void playAnimationOnView(View view, AnimationSet animationSet) {
        if (view == null || animationSet == null) {
            return;
        }

        view.startAnimation(animationSet);
    }
}
