package com.meituan.qcs.r.neworder.assign;

import android.animation.ValueAnimator;

public final class AssignOrderFragment$1 implements ValueAnimator.AnimatorUpdateListener {

    public final AssignOrderFragment fragment;

    public AssignOrderFragment$1(AssignOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float val = ((float) animation.getAnimatedValue());
        AssignOrderFragment.getProgressBar(this.fragment).setCurrentProgress(val);
        // Truncation plus one: 2.4 shows 3, 0.3 shows 1, and the starting value 3.0 shows 4.
        AssignOrderFragment.getCountDownView(this.fragment).setText(String.valueOf((int) val + 1));
    }
}
