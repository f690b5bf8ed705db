package com.meituan.taxi.android.ui.worksetting.anim;

import android.animation.Animator;

/**
 * An animator listener that does nothing on each callback; subclasses override the ones they need.
 */
public abstract class AnimListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
