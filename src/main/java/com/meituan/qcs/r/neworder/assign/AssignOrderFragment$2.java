package com.meituan.qcs.r.neworder.assign;

import android.animation.Animator;

public final class AssignOrderFragment$2 implements Animator.AnimatorListener {

    public final AssignOrderFragment fragment;

    public AssignOrderFragment$2(AssignOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled countdown still opens
        // the trip page.
        AssignOrderFragment.startNavigation(this.fragment);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
