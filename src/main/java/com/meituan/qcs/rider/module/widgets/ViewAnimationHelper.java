/*
 * Static helpers that fade views in and out with short accelerating property animations and set a
 * view's start position for an entrance. resetToHidden makes a view transparent and 10px above its
 * rest position, and shiftDown moves it 10px below. fadeIn then animates alpha to 1 and
 * translationY back to 0, so the view slides into place as it appears. Each helper ignores a null
 * view, and each animation lasts 150ms after an optional start delay.
 */
package com.meituan.qcs.rider.module.widgets;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewAnimationHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The three named durations below all alias this 150ms value.
     */
    private static final long DEFAULT_DURATION = 150;
    private static final long FADE_DURATION = DEFAULT_DURATION;
    private static final long SHORT_DURATION = DEFAULT_DURATION;
    private static final long SLIDE_DURATION = DEFAULT_DURATION;

    public static void fadeOut(View view, long delayDuration, ViewPropertyAnimatorListener listener) {
        if (PatchProxy.isSupport(new Object[]{view, new Long(delayDuration), listener}, null, changeQuickRedirect, true, "8266760d373daa2213241bcbb45bedf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Long(delayDuration), listener}, null, changeQuickRedirect, true, "8266760d373daa2213241bcbb45bedf0");
        } else if (view != null) {
            // Translation is left as it is, and the view stays laid out at alpha 0. The listener
            // receives the start, end and cancel callbacks of this animation.
            ViewCompat.animate(view).alpha(0.0f).setDuration(FADE_DURATION).setInterpolator(new AccelerateInterpolator()).setListener(listener).setStartDelay(delayDuration).start();
        }
    }

    public static void fadeOut(View view, ViewPropertyAnimatorListener listener) {
        if (PatchProxy.isSupport(new Object[]{view, listener}, null, changeQuickRedirect, true, "9bbf55aefa9b6db8d8f6ad7532a84235", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, listener}, null, changeQuickRedirect, true, "9bbf55aefa9b6db8d8f6ad7532a84235");
        } else {
            // A zero delay starts the fade at once.
            fadeOut(view, 0, listener);
        }
    }

    public static void fadeIn(View view, long delayDuration, ViewPropertyAnimatorListener listener) {
        if (PatchProxy.isSupport(new Object[]{view, new Long(delayDuration), listener}, null, changeQuickRedirect, true, "44bca320e18aefffb832e6607f7e0515", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Long(delayDuration), listener}, null, changeQuickRedirect, true, "44bca320e18aefffb832e6607f7e0515");
        } else if (view != null) {
            // Also animates translationY to 0, which undoes the offset from resetToHidden or
            // shiftDown.
            ViewCompat.animate(view).alpha(1.0f).translationY(0.0f).setDuration(FADE_DURATION).setInterpolator(new AccelerateInterpolator()).setListener(listener).setStartDelay(delayDuration).start();
        }
    }

    public static void fadeIn(View view, ViewPropertyAnimatorListener listener) {
        if (PatchProxy.isSupport(new Object[]{view, listener}, null, changeQuickRedirect, true, "317d76572d01fc76152c1f8f87755526", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, listener}, null, changeQuickRedirect, true, "317d76572d01fc76152c1f8f87755526");
        } else {
            fadeIn(view, 0, listener);
        }
    }

    public static void shiftDown(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "709a83c896d0af4bde8349633404f176", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "709a83c896d0af4bde8349633404f176");
        } else if (view != null) {
            // Positive Y moves the view 10px down, so a later fadeIn slides it up into place;
            // alpha is not changed.
            view.setTranslationY(10.0f);
        }
    }

    public static void resetToHidden(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "5e5a80c65a128e6853e45dddccf20fcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "5e5a80c65a128e6853e45dddccf20fcc");
        } else if (view != null) {
            view.setAlpha(0.0f);
            // Fully transparent and 10px above its rest position, the start state for fadeIn's
            // downward slide.
            view.setTranslationY(-10.0f);
        }
    }
}
