/*
 * Static helpers that animate a View's rotation or translation, either with property animators
 * that change the view's real rotation and translation values or with view animations that only
 * change how it is drawn, plus an int ValueAnimator that reports progress through
 * AnimationCallback. Every method, including the listener methods, first asks PatchProxy whether a
 * patch handles it; if so, it dispatches there and skips its own body. Each method starts its
 * animation at once and returns without keeping a reference to it, so callers cannot cancel it
 * through this class.
 */
package com.dianping.video.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimationUtil {
    // Hot-patch redirect; when set, calls are dispatched to the patch instead
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives onStart once, then onUpdate on each frame with the current interpolated int, then
     * onEnd; only animateIntValue drives it.
     */
    public interface AnimationCallback {
        void onStart();
        void onUpdate(int value);
        void onEnd();
    }

    public static void animateRotation(View view, int duration, float fromDegrees, float toDegrees) {
        Object[] args = {view, duration, fromDegrees, toDegrees};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Static methods pass null as the target and true for the static flag. If a patch claims
        // this method's key, its dispatch replaces the whole body below.
        if (PatchProxy.isSupport(args, null, redirect, true, "261558cf2e49f35ae634f1e99f358fbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "261558cf2e49f35ae634f1e99f358fbd");
            return;
        }

        // Animates the view's real rotation property around its current pivot, which is the view's
        // centre unless it was changed (for example by animateRotationAroundPivot), so the final
        // angle stays on the view after the animation ends.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        rotationAnimator.setDuration(duration);
        rotationAnimator.start();
    }

    public static void animateRotationAroundPivot(View view, int duration, float fromDegrees, float toDegrees, float x, float y) {
        Object[] args = {view, duration, fromDegrees, toDegrees, x, y};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "802a17bbe44697b46ac0da4e75b282ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "802a17bbe44697b46ac0da4e75b282ee");
            return;
        }

        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        rotationAnimator.setDuration(duration);

        // The pivot is in the view's own pixel coordinates and stays set after the animation, so
        // later rotation or scaling of this view also uses it; setting it before start makes every
        // frame turn around the new pivot.
        view.setPivotX(x);
        view.setPivotY(y);

        rotationAnimator.start();
    }

    public static void animateTranslation(View view, int duration, float toXDelta, float toYDelta) {
        Object[] args = {view, duration, toXDelta, toYDelta};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "60e023a3dd9601b244b0b97273d45cd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "60e023a3dd9601b244b0b97273d45cd4");
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // Starting from the current translation lets the move continue from wherever the view
        // already sits. The to values are absolute translations, not offsets: with translationX 20
        // and toXDelta 100 the view goes from 20 to 100, not to 120.
        float fromXDelta = view.getTranslationX();
        float fromYDelta = view.getTranslationY();

        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", fromXDelta, toXDelta);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", fromYDelta, toYDelta);

        // Both axes run together, and the set's duration overrides each child's, so X and Y finish
        // at the same moment.
        animatorSet.play(translationX).with(translationY);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public static void startRotateAnimation(View view, int duration, float fromDegrees, float toDegrees) {
        Object[] args = {view, duration, fromDegrees, toDegrees};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6541fc7ddcd0acb34c36ddcd4fd4b0b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "6541fc7ddcd0acb34c36ddcd4fd4b0b7");
            return;
        }
        // A view animation pivoting on the view's centre (0.5 of its own size). Unlike
        // animateRotation it leaves the rotation property untouched, so getRotation and touch
        // handling still see the old angle.
        RotateAnimation rotateAnimation1 = new RotateAnimation(fromDegrees, toDegrees,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Without fill-after, the view would snap back to its original drawing when the animation
        // ends.
        rotateAnimation1.setFillAfter(true);
        rotateAnimation1.setDuration(duration);
        view.startAnimation(rotateAnimation1);
    }

    public static void startTranslateAnimation(View view, int duration, float toXDelta, float toYDelta) {
        Object[] args = {view, duration, toXDelta, toYDelta};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "be81092018ca0cef76cbda4b6faa63d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "be81092018ca0cef76cbda4b6faa63d3");
            return;
        }
        // TranslateAnimation offsets are added on top of the existing translation, so the target
        // becomes a difference: translationX 30 and toXDelta 100 give offsets from 0 to 70,
        // drawing the view at 100. The property itself stays 30 afterwards, so a later call
        // measures from 30 again.
        float fromXDelta = view.getTranslationX();
        float fromYDelta = view.getTranslationY();
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, toXDelta - fromXDelta, 0f, toYDelta - fromYDelta);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(duration);
        view.startAnimation(translateAnimation);
    }

    public static void animateIntValue(int start, int end, int duration, final AnimationCallback callback) {
        Object[] args = {start, end, duration, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e704f170418a935cbb8a78f94de9d8f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "e704f170418a935cbb8a78f94de9d8f3");
            return;
        }

        // DecelerateInterpolator moves values fast at first and slowly near the end: going from 0
        // to 100, the value is already about 75 at the halfway point in time.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Each anonymous listener has its own patch redirect, separate from the class field,
            // and passes this with false because its methods are instance methods.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object[] listenerArgs = {animation};
                ChangeQuickRedirect listenerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(listenerArgs, this, listenerRedirect, false, "b4f85fda2f4fd9fe679442475af303ca", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(listenerArgs, this, listenerRedirect, false, "b4f85fda2f4fd9fe679442475af303ca");
                    return;
                }
                // ofInt produces Integer values, which are unboxed here; a null callback is
                // allowed, and the animation still runs without reporting.
                int animatedValue = (int) animation.getAnimatedValue();
                if (callback != null) {
                    callback.onUpdate(animatedValue); // 回调通知动画更新
                }
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                Object[] listenerArgs = {animation};
                ChangeQuickRedirect listenerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(listenerArgs, this, listenerRedirect, false, "6afe06b99954b246e299faee963c2d01", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(listenerArgs, this, listenerRedirect, false, "6afe06b99954b246e299faee963c2d01");
                    return;
                }
                if (callback != null) {
                    callback.onStart(); // 动画开始
                }
            }

            // Android also calls onAnimationEnd after a cancel, so onEnd is reported then too,
            // while onAnimationCancel below stays empty.
            @Override
            public void onAnimationEnd(Animator animation) {
                Object[] listenerArgs = {animation};
                ChangeQuickRedirect listenerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(listenerArgs, this, listenerRedirect, false, "fe63e167efedc838232675b03188dfb3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(listenerArgs, this, listenerRedirect, false, "fe63e167efedc838232675b03188dfb3");
                    return;
                }
                if (callback != null) {
                    callback.onEnd(); // 动画结束
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Animator callbacks are delivered on the thread that calls start, and that thread must
        // have a Looper.
        valueAnimator.start();
    }
}
